/*
 * Stand-in for the server's relational datastore. It keeps one row per stored object (class name,
 * identifier, columns) in memory, written and read through each object's datastore form. When the
 * setting wt.datastore.file names a file, the rows are loaded from it at start and written back
 * after each change, so that separate runs share their data. Rows changed inside a transaction are
 * put back as they were when it rolls back. Identities and columns declared unique are refused a
 * second time, and a foreign-key link is the key in its role B row.
 */
package wt.fc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;

import wt.introspection.RoleDescriptor;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.pom.Transaction;
import wt.pom.TransactionListener;
import wt.pom.TransactionManager;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.vc.Iterated;
import wt.vc.Mastered;

public class MemoryDatastore implements PersistenceManager, PersistenceManagerSvr {
	private long nextId;
	private LinkedHashMap<ObjectIdentifier, Row> rows = new LinkedHashMap<ObjectIdentifier, Row>();
	private final File file;

	@SuppressWarnings("unchecked")
	public MemoryDatastore() throws IOException, ClassNotFoundException {
		String name = WTProperties.getLocalProperties().getProperty("wt.datastore.file");
		file = name == null || name.trim().isEmpty() ? null : new File(name.trim());
		if (file != null && file.length() > 0)
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				nextId = in.readLong();
				rows = (LinkedHashMap<ObjectIdentifier, Row>) in.readObject();
			}
	}

	public synchronized Persistable save(Persistable object) throws WTException {
		return PersistenceHelper.isPersistent(object) ? modify(object) : store(object);
	}

	public synchronized Persistable store(Persistable object) throws WTException {
		if (object instanceof ForeignKeyLink)
			return storeKey((ForeignKeyLink) object);
		if (PersistenceHelper.isPersistent(object))
			throw new DatastoreException(object + " is stored already");
		object.checkAttributes();
		if (object instanceof Identified)
			StandardIdentityService.checkUnique((Identified) object);
		checkUniqueColumns(object, null);
		// a new iteration's unsaved master is stored first, as the version-control service does
		Mastered master = object instanceof Iterated ? ((Iterated) object).getMaster() : null;
		if (master != null && !PersistenceHelper.isPersistent(master))
			store(master);
		PersistInfo info = object.getPersistInfo();
		if (info == null)
			object.setPersistInfo(info = new PersistInfo());
		info.theObjectIdentifier = ObjectIdentifier.newObjectIdentifier(object.getClass().getName(), ++nextId);
		info.persisted = true;
		info.createStamp = info.modifyStamp = new Timestamp(System.currentTimeMillis());
		info.updateCount = 0;
		write(object);
		return object;
	}

	public synchronized Persistable modify(Persistable object) throws WTException {
		if (object instanceof ForeignKeyLink)
			return storeKey((ForeignKeyLink) object);
		object.checkAttributes();
		update(object);
		return object;
	}

	public synchronized void update(Persistable object) throws WTException {
		ObjectIdentifier id = PersistenceHelper.getObjectIdentifier(object);
		if (!PersistenceHelper.isPersistent(object) || !rows.containsKey(id))
			throw new ObjectNoLongerExistsException(id);
		checkUniqueColumns(object, id);
		object.getPersistInfo().updateCount++;
		object.getPersistInfo().modifyStamp = new Timestamp(System.currentTimeMillis());
		write(object);
	}

	/** Removes the object and the links that hold it in a role. */
	public synchronized Persistable delete(Persistable object) throws WTException {
		ObjectIdentifier id = PersistenceHelper.getObjectIdentifier(object);
		remember(id);
		if (rows.remove(id) == null)
			throw new ObjectNoLongerExistsException(id);
		for (Row row : new ArrayList<Row>(rows.values())) {
			if (!BinaryLink.class.isAssignableFrom(type(row)))
				continue;
			BinaryLink link = (BinaryLink) load(row);
			if (holds(link.getRoleAObjectRef(), id) || holds(link.getRoleBObjectRef(), id)) {
				remember(row.id);
				rows.remove(row.id);
			}
		}
		object.getPersistInfo().persisted = false;
		flush();
		return object;
	}

	public Persistable refresh(Persistable object) throws WTException {
		return refresh(PersistenceHelper.getObjectIdentifier(object));
	}

	public synchronized Persistable refresh(Persistable object, boolean fullRefresh, boolean inPlace) throws WTException {
		if (!inPlace)
			return refresh(object);
		Row row = row(PersistenceHelper.getObjectIdentifier(object));
		read(object, row);
		return object;
	}

	public synchronized Persistable refresh(ObjectIdentifier id) throws WTException {
		return load(row(id));
	}

	public QueryResult navigate(Persistable object, String role, Class linkClass) throws WTException {
		return navigate(object, role, linkClass, true);
	}

	public synchronized QueryResult navigate(Persistable object, String role, Class linkClass, boolean onlyOtherSide) throws WTException {
		RoleDescriptor target = WTIntrospector.getClassInfo(linkClass).getOtherSideRole(role);
		ObjectIdentifier id = PersistenceHelper.getObjectIdentifier(object);
		GenAsBinaryLink keyed = ForeignKeyLink.class.isAssignableFrom(linkClass) ? linkAnnotation(linkClass) : null;
		Vector found = new Vector();
		for (Row row : new ArrayList<Row>(rows.values())) {
			if (!(keyed == null ? linkClass : keyed.roleB().type()).isAssignableFrom(type(row)))
				continue;
			BinaryLink link = keyed == null ? (BinaryLink) load(row) : foreignKeyLink(linkClass, keyed, row);
			if (link != null && holds(target.isRoleA() ? link.getRoleBObjectRef() : link.getRoleAObjectRef(), id))
				found.add(!onlyOtherSide ? link : target.isRoleA() ? link.getRoleAObject() : link.getRoleBObject());
		}
		return new QueryResult(found);
	}

	public synchronized QueryResult find(Class targetClass) throws WTException {
		Vector found = new Vector();
		for (Row row : new ArrayList<Row>(rows.values()))
			if (targetClass.isAssignableFrom(type(row)))
				found.add(load(row));
		return new QueryResult(found);
	}

	/**
	 * A foreign key link is kept as the key to its role A object in the row of its role B object:
	 * storing the link sets that key.
	 */
	private Persistable storeKey(ForeignKeyLink link) throws WTException {
		Persistable roleB = link.getRoleBObject();
		String key = linkAnnotation(link.getClass()).roleA().name() + "Reference";
		try {
			roleB.getClass().getMethod("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1), ObjectReference.class)
					.invoke(roleB, link.getRoleAObjectRef());
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof WTException ? (WTException) e.getCause() : new DatastoreException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new DatastoreException(e);
		}
		modify(roleB);
		return link;
	}

	/** The link that the key in a role B row makes; null where the row holds no key. */
	private ForeignKeyLink foreignKeyLink(Class linkClass, GenAsBinaryLink keyed, Row row) throws WTException {
		ObjectReference roleA = (ObjectReference) row.get(keyed.roleA().name() + "Reference");
		if (roleA == null)
			return null;
		ForeignKeyLink link = (ForeignKeyLink) create(linkClass);
		link.roleAObjectRef = roleA;
		link.setRoleBObject(load(row));
		return link;
	}

	private static GenAsBinaryLink linkAnnotation(Class linkClass) {
		for (Class c = linkClass; c != null; c = c.getSuperclass())
			if (c.isAnnotationPresent(GenAsBinaryLink.class))
				return (GenAsBinaryLink) c.getAnnotation(GenAsBinaryLink.class);
		return null;
	}

	/** Refuses a value of a property declared unique that another row of the declaring class holds. */
	private void checkUniqueColumns(Persistable object, ObjectIdentifier id) throws WTException {
		Row mine = null;
		for (Class c = object.getClass(); c != null; c = c.getSuperclass()) {
			GenAsPersistable persistable = (GenAsPersistable) c.getAnnotation(GenAsPersistable.class);
			for (GeneratedProperty property : persistable == null ? new GeneratedProperty[0] : persistable.properties()) {
				if (!property.columnProperties().unique())
					continue;
				if (mine == null) {
					mine = new Row(id);
					try {
						object.writeExternal(mine);
					} catch (java.sql.SQLException e) {
						throw new DatastoreException(e);
					}
				}
				Object value = mine.columns.get(property.name());
				for (Row row : rows.values())
					if (value != null && !row.id.equals(id) && c.isAssignableFrom(type(row)) && value.equals(row.columns.get(property.name())))
						throw new DatastoreException("The value \"" + value + "\" of " + property.name() + " is already stored in another "
								+ c.getSimpleName() + ".");
			}
		}
	}

	private static boolean holds(ObjectReference reference, ObjectIdentifier id) {
		return reference != null && id.equals(reference.getKey());
	}

	private Row row(ObjectIdentifier id) throws WTException {
		Row row = id == null ? null : rows.get(id);
		if (row == null)
			throw new ObjectNoLongerExistsException(id);
		return row;
	}

	private static Class type(Row row) throws DatastoreException {
		try {
			return Class.forName(row.id.getClassname());
		} catch (ClassNotFoundException e) {
			throw new DatastoreException(e);
		}
	}

	private Persistable load(Row row) throws WTException {
		Persistable object = create(type(row));
		read(object, row);
		return object;
	}

	private static Persistable create(Class type) throws DatastoreException {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return (Persistable) constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new DatastoreException(e);
		}
	}

	/** Reads the row into the object; one read in an older layout is written again. */
	private void read(Persistable object, Row row) throws WTException {
		EvolvableHelper.isRewriteRequested();
		try {
			object.readExternal(row);
		} catch (java.sql.SQLException e) {
			throw new DatastoreException(e);
		}
		if (EvolvableHelper.isRewriteRequested())
			write(object);
	}

	private void write(Persistable object) throws WTException {
		Row row = new Row(PersistenceHelper.getObjectIdentifier(object));
		remember(row.id);
		try {
			object.writeExternal(row);
		} catch (java.sql.SQLException e) {
			throw new DatastoreException(e);
		}
		rows.put(row.id, row);
		flush();
	}

	/** Keeps a row as it was before the thread's transaction first changed it, to put it back on rollback. */
	@SuppressWarnings("unchecked")
	private void remember(ObjectIdentifier id) {
		if (!TransactionManager.isActive())
			return;
		Map<ObjectIdentifier, Row> before = (Map<ObjectIdentifier, Row>) Transaction.getGlobalMap().get(this);
		if (before == null) {
			final Map<ObjectIdentifier, Row> saved = before = new HashMap<ObjectIdentifier, Row>();
			Transaction.getGlobalMap().put(this, saved);
			TransactionManager.addTransactionListener(new TransactionListener() {
				public void notifyCommit() {
				}

				public void notifyRollback() throws WTException {
					synchronized (MemoryDatastore.this) {
						for (Map.Entry<ObjectIdentifier, Row> row : saved.entrySet())
							if (row.getValue() == null)
								rows.remove(row.getKey());
							else
								rows.put(row.getKey(), row.getValue());
						flush();
					}
				}
			});
		}
		if (!before.containsKey(id))
			before.put(id, rows.get(id));
	}

	private void flush() throws DatastoreException {
		if (file == null)
			return;
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeLong(nextId);
			out.writeObject(rows);
		} catch (IOException e) {
			throw new DatastoreException(e);
		}
	}

	/**
	 * One row: plain values as they are, any other value serialized whole and read back through
	 * PDSObjectInput.
	 */
	static class Row implements Serializable, PersistentStoreIfc, PersistentRetrieveIfc {
		static final long serialVersionUID = 1;
		final ObjectIdentifier id;
		final Map<String, Object> columns = new HashMap<String, Object>();

		Row(ObjectIdentifier id) {
			this.id = id;
		}

		private void put(String name, Object value) throws DatastoreException {
			if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
				columns.put(name, value);
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(value);
			} catch (IOException e) {
				throw new DatastoreException(e);
			}
			columns.put(name, bytes.toByteArray());
		}

		private Object get(String name) throws DatastoreException {
			Object value = columns.get(name);
			if (!(value instanceof byte[]))
				return value;
			try (PDSObjectInput in = new PDSObjectInput(new ByteArrayInputStream((byte[]) value))) {
				return in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				throw new DatastoreException(e);
			}
		}

		public void setString(String name, String value) throws DatastoreException {
			put(name, value);
		}

		public void setBoolean(String name, boolean value) throws DatastoreException {
			put(name, value);
		}

		public void setInt(String name, int value) throws DatastoreException {
			put(name, value);
		}

		public void setLong(String name, long value) throws DatastoreException {
			put(name, value);
		}

		public void setDouble(String name, double value) throws DatastoreException {
			put(name, value);
		}

		public void setTimestamp(String name, Timestamp value) throws DatastoreException {
			put(name, value);
		}

		public void setObject(String name, Object value) throws DatastoreException {
			put(name, value);
		}

		public void setInlineObject(String attribute, String column, Object value) throws DatastoreException {
			put(column, value);
		}

		public void writeObject(String name, Object value, Class declaredClass, boolean inline) throws DatastoreException {
			put(name, value);
		}

		public String getString(String name) throws DatastoreException {
			return (String) get(name);
		}

		public boolean getBoolean(String name) throws DatastoreException {
			return Boolean.TRUE.equals(get(name));
		}

		public int getInt(String name) throws DatastoreException {
			Object value = get(name);
			return value == null ? 0 : ((Number) value).intValue();
		}

		public long getLong(String name) throws DatastoreException {
			Object value = get(name);
			return value == null ? 0 : ((Number) value).longValue();
		}

		public double getDouble(String name) throws DatastoreException {
			Object value = get(name);
			return value == null ? 0 : ((Number) value).doubleValue();
		}

		public Timestamp getTimestamp(String name) throws DatastoreException {
			return (Timestamp) get(name);
		}

		public Object getObject(String name) throws DatastoreException {
			return get(name);
		}

		public Object getInlineObject(String attribute, String column) throws DatastoreException {
			return get(column);
		}

		public Object readObject(String name, Object current, Class declaredClass, boolean inline) throws DatastoreException {
			return columns.containsKey(name) ? get(name) : current;
		}
	}
}
