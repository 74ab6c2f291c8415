/*
 * Binds the values of a datastore struct or array class in three steps that must run in order.
 * setDatastoreType checks and keeps the class, setValue reads that class and asks the statement
 * parameter factory for a struct or array parameter, and bind hands the statement to that
 * parameter.
 */
package wt.pds;

import java.beans.PropertyChangeEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import wt.fc.DatastoreArray;
import wt.fc.DatastoreStruct;
import wt.introspection.ClassInfo;
import wt.util.WTPropertyVetoException;

/**
 * The values of a datastore struct or array class, bound through the struct or array parameter
 * that the statement parameter factory makes for it.
 */
public class DatastoreTypeStatementParameter implements StatementParameter {
	private static final String RESOURCE = "wt.pds.pdsResource";
	private ClassInfo datastoreType;
	private StatementParameter parameter;

	public void setDatastoreType(ClassInfo info) throws WTPropertyVetoException {
		Class type = info.getBusinessClass();
		// A class that is neither a struct nor an array is vetoed with resource key 0, and the
		// previously kept class stays in place.
		if (!DatastoreStruct.class.isAssignableFrom(type) && !DatastoreArray.class.isAssignableFrom(type))
			throw new WTPropertyVetoException(RESOURCE, "0", new Object[] { type.getName() },
					new PropertyChangeEvent(this, "datastoreType", datastoreType, info));
		datastoreType = info;
	}

	public void setValue(Object values) throws WTPropertyVetoException {
		Class type = datastoreType.getBusinessClass();
		StatementParameterFactory factory = StatementParameterFactory.getInstance();
		parameter = DatastoreStruct.class.isAssignableFrom(type) ? factory.newStructStatementParameter(type.getName(), values)
				: factory.newArrayStatementParameter(type.getName(), values);
	}

	public void bind(PreparedStatement statement, int index) throws SQLException {
		parameter.bind(statement, index);
	}
}
