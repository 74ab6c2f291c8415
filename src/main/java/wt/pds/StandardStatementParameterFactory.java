/*
 * Makes struct and array statement parameters for a standard SQL database and creates the domains
 * they are bound as. Each parameter method builds an instance of the named class by reflection and
 * reads its declared attribute or element types. It checks the values against those types and
 * wraps them in a nested parameter. At bind time that parameter asks the statement's own
 * connection to build a JDBC Struct or Array. The initialize methods turn the same declarations
 * into a CREATE DOMAIN statement, which runs only when no domain of that name exists yet.
 */
package wt.pds;

import java.beans.PropertyChangeEvent;
import java.sql.Connection;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import wt.dataservice.AbstractDatastore;
import wt.dataservice.DataServiceFactory;
import wt.fc.DatastoreArray;
import wt.fc.DatastoreStruct;
import wt.fc.DatastoreType;
import wt.introspection.ClassInfo;
import wt.pom.DatastoreException;
import wt.pom.WTConnection;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * Statement parameters for a database that speaks standard SQL and JDBC: a struct is bound as a
 * JDBC Struct and an array as a JDBC Array, and each struct or array class has a domain of its
 * own, named by its simple class name.
 */
public class StandardStatementParameterFactory extends StatementParameterFactory {
	private static final String RESOURCE = "wt.pds.pdsResource";

	public StatementParameter newStructStatementParameter(String structClassname, Object values) throws WTPropertyVetoException {
		DatastoreStruct struct = (DatastoreStruct) prototype(structClassname, DatastoreStruct.class);
		// The values must be an Object[] with exactly one entry per declared attribute. For
		// example, a struct declaring three attribute types vetoes an array of two, and any
		// non-array, null included, is vetoed with key 1.
		if (!(values instanceof Object[]) || ((Object[]) values).length != struct.getAttributeTypes().length)
			throw veto("1", structClassname, values);
		return new StructStatementParameter(typeName(struct), (Object[]) values);
	}

	public StatementParameter newArrayStatementParameter(String arrayClassname, Object values) throws WTPropertyVetoException {
		DatastoreArray array = (DatastoreArray) prototype(arrayClassname, DatastoreArray.class);
		if (!(values instanceof Object[]))
			throw veto("1", arrayClassname, values);
		// The element type is a java.sql.Types code, and JDBCType.valueOf turns it into its name,
		// such as VARCHAR for Types.VARCHAR. An unknown code throws IllegalArgumentException.
		return new ArrayStatementParameter(JDBCType.valueOf(array.getElementType()).getName(), (Object[]) values);
	}

	// a standard SQL array is bound the same way whatever column it is compared with
	public StatementParameter newArrayStatementParameter(String arrayClassname, Object values, String columnName)
			throws WTPropertyVetoException {
		return newArrayStatementParameter(arrayClassname, values);
	}

	protected void initializeStruct(WTConnection conn, ClassInfo info) throws WTException {
		DatastoreStruct struct = (DatastoreStruct) prototype(info, DatastoreStruct.class);
		AbstractDatastore datastore = DataServiceFactory.getDefault().getDatastore();
		StringBuilder attributes = new StringBuilder();
		// Builds the attribute list as comma-separated name and type pairs. For names A and B it
		// reads "A t1, B t2", where each type text comes from the default datastore.
		for (int i = 0; i < struct.getAttributeNames().length; i++)
			attributes.append(i == 0 ? "" : ", ").append(struct.getAttributeNames()[i]).append(' ')
					.append(datastore.getSQLTypeString(struct.getAttributeTypes()[i], 0));
		// The domain name is the upper-cased simple class name, which is the same name the struct
		// parameter binds with.
		createDomain(conn, typeName(struct), "ROW(" + attributes + ")");
	}

	protected void initializeArray(WTConnection conn, ClassInfo info) throws WTException {
		DatastoreArray array = (DatastoreArray) prototype(info, DatastoreArray.class);
		String element = DataServiceFactory.getDefault().getDatastore().getSQLTypeString(array.getElementType(), 0);
		createDomain(conn, typeName(array), element + " ARRAY");
	}

	private static String typeName(DatastoreType type) {
		// Locale.ROOT keeps the upper-casing independent of the default locale, so the domain name
		// and the bound type name always match.
		return type.getClass().getSimpleName().toUpperCase(Locale.ROOT);
	}

	private static void createDomain(WTConnection conn, String name, String definition) throws DatastoreException {
		Connection connection = conn.getConnection();
		try {
			// Checks for an existing domain first, so initializing a class twice keeps the first
			// domain instead of failing on CREATE DOMAIN.
			try (PreparedStatement query = connection.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.DOMAINS WHERE DOMAIN_NAME = ?")) {
				query.setString(1, name);
				try (ResultSet found = query.executeQuery()) {
					if (found.next() && found.getInt(1) > 0)
						return;
				}
			}
			try (Statement create = connection.createStatement()) {
				create.executeUpdate("CREATE DOMAIN " + name + " AS " + definition);
			}
		} catch (SQLException e) {
			// Any SQL failure, whether in the check or in the create, is wrapped as a
			// DatastoreException.
			throw new DatastoreException(e);
		}
	}

	private DatastoreType prototype(ClassInfo info, Class base) throws WTException {
		try {
			return prototype(info.getBusinessClass().getName(), base);
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
	}

	// an instance made to read what the class declares
	private DatastoreType prototype(String classname, Class base) throws WTPropertyVetoException {
		try {
			// A class that loads but does not extend base falls through to the veto with key 0. A
			// class that cannot be loaded or instantiated, for example one with no no-argument
			// constructor, is vetoed with the reflective exception as its cause.
			Class type = Class.forName(classname);
			if (base.isAssignableFrom(type))
				return (DatastoreType) type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new WTPropertyVetoException(e, classname, null);
		}
		throw veto("0", classname, null);
	}

	private WTPropertyVetoException veto(String key, String classname, Object values) {
		// The veto's change event carries the rejected values as the new value of a "values"
		// property.
		return new WTPropertyVetoException(RESOURCE, key, new Object[] { classname }, new PropertyChangeEvent(this, "values", null, values));
	}

	private static class StructStatementParameter extends AbstractStructStatementParameter {
		StructStatementParameter(String typeName, Object[] values) {
			super(typeName, values);
		}

		public void bind(PreparedStatement statement, int index) throws SQLException {
			// The Struct is built at bind time on the statement's own connection, under the
			// upper-cased domain name.
			statement.setObject(index, statement.getConnection().createStruct(typeName, values));
		}
	}

	private static class ArrayStatementParameter extends AbstractArrayStatementParameter {
		ArrayStatementParameter(String elementTypeName, Object[] values) {
			super(elementTypeName, values);
		}

		public void bind(PreparedStatement statement, int index) throws SQLException {
			statement.setArray(index, statement.getConnection().createArrayOf(elementTypeName, values));
		}
	}
}
