/*
 * Holds the identifying fields of a replication unit master: number, name and an attribute
 * container. setNumber and setName validate before storing. A value is refused with
 * WTPropertyVetoException once the master is persistent, when it is null or blank, or when it is
 * too long for its limit; a valid number is then kept upper-cased. The length limits are loaded
 * from introspection into static fields on the first validation and reused after that. The master
 * is saved either to an object stream behind a version number or to the store as number and name.
 */
package wt.replication.unit;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.InvalidClassException;
import java.sql.SQLException;

import wt.enterprise.Master;
import wt.fc.EvolvableHelper;
import wt.fc.PersistenceHelper;
import wt.fc.UniquelyIdentified;
import wt.iba.value.AttributeContainer;
import wt.iba.value.IBAHolder;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;

public abstract class _WTUnitMaster extends Master implements ReplicationUnit, UniquelyIdentified, IBAHolder, Externalizable {

	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.replication.unit.unitResource";
	static final String CLASSNAME = WTUnitMaster.class.getName();
	public static final String NUMBER = "number";
	public String getNumber() { return number; }
	/** The number is kept in upper case. */
	public void setNumber(String number) throws WTPropertyVetoException {
		numberValidate(number);
		// Upper-casing comes after validation, so the length check sees the text as given; for
		// example "ab-12" is stored as "AB-12".
		this.number = number.toUpperCase();
	}
	/**
	 * The checks run in this order: persistence, then null or blank, then length; a null number on
	 * a new master stops at the blank check, before any limit is looked up.
	 */
	void numberValidate(String number) throws WTPropertyVetoException {
		// once stored, the number changes only through the master's identity
		if (PersistenceHelper.isPersistent(this))
			throw new WTPropertyVetoException("wt.fc.fcResource", "36",
				new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER) },
				new PropertyChangeEvent(this, NUMBER, this.number, number));
		// Blank means nothing but whitespace, so "   " is refused just like null or "".
		if (number == null || number.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22",
				new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER) },
				new PropertyChangeEvent(this, NUMBER, this.number, number));
		// A limit below 1 means it is not yet loaded; the first validation reads UpperLimit from
		// the NUMBER property's introspection data, and 32 is used if introspection throws.
		if (NUMBER_UPPER_LIMIT < 1) {
			try {
				NUMBER_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NUMBER).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				NUMBER_UPPER_LIMIT = 32;
			}
		}
		// The veto message reports the smaller of the limit and DB_MAX_SQL_STRING_SIZE divided by
		// DB_MAX_BYTES_PER_CHAR.
		if (!PersistenceHelper.checkStoredLength(number, NUMBER_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER), String.valueOf(Math.min(NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, NUMBER, this.number, number));
	}
	/**
	 * Shared by every instance; it holds -1 until the first number validation loads the limit.
	 */
	static int NUMBER_UPPER_LIMIT = -1;
	String number;
	public static final String NAME = "name";
	public String getName() { return name; }
	/**
	 * Unlike setNumber, this keeps the name as given, with no case change.
	 */
	public void setName(String name) throws WTPropertyVetoException {
		nameValidate(name);
		this.name = name;
	}
	void nameValidate(String name) throws WTPropertyVetoException {
		if (PersistenceHelper.isPersistent(this))
			throw new WTPropertyVetoException("wt.fc.fcResource", "36",
				new Object[] { new PropertyDisplayName(CLASSNAME, NAME) },
				new PropertyChangeEvent(this, NAME, this.name, name));
		if (name == null || name.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22",
				new Object[] { new PropertyDisplayName(CLASSNAME, NAME) },
				new PropertyChangeEvent(this, NAME, this.name, name));
		// Loaded the same way as the number limit, with 60 used if introspection throws.
		if (NAME_UPPER_LIMIT < 1) {
			try {
				NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				NAME_UPPER_LIMIT = 60;
			}
		}
		if (!PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, NAME), String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, NAME, this.name, name));
	}
	static int NAME_UPPER_LIMIT = -1;
	String name;
	public AttributeContainer getAttributeContainer() { return theAttributeContainer; }
	public void setAttributeContainer(AttributeContainer container) { theAttributeContainer = container; }
	AttributeContainer theAttributeContainer;

	public static final long EXTERNALIZATION_VERSION_UID = -6930411606247751911L;

	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		// The version number goes first so readExternal can read it before choosing a reader; the
		// superclass state, name, number and attribute container then follow in that order.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(name);
		output.writeObject(number);
		output.writeObject(theAttributeContainer);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		readVersion((WTUnitMaster) this, input, ver, false, false);
	}

	/**
	 * Lets WTUnitMaster's version reader run the superclass readExternal.
	 */
	protected void super_readExternal_WTUnitMaster(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal(input);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// The number is stored under the column name WTUnitNumber rather than NUMBER, and
		// readExternal must read that same name back.
		pstore.setString("WTUnitNumber", number);
		pstore.setString(NAME, name);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		number = pstore.getString("WTUnitNumber");
		name = pstore.getString(NAME);
	}

	protected boolean readVersion(WTUnitMaster object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// Only the current number goes to WTUnitMaster's reader; any other number goes to
		// readOldVersion, which as written here throws InvalidClassException.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return ((WTUnitMaster) this).readVersion_6930411606247751911L(input, ver, superDone);
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		// Reached only if readOldVersion returns, and then only for a PDSObjectInput.
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
