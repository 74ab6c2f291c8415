package wt.pds;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** A value bound as a given SQL type (java.sql.Types); null is bound as a null of that type. */
public class BasicTypedStatementParameter extends BasicStatementParameter {
	final int sqlType;

	public BasicTypedStatementParameter(Object value, int sqlType) {
		super(value);
		this.sqlType = sqlType;
	}

	public void bind(PreparedStatement statement, int index) throws SQLException {
		if (value == null)
			statement.setNull(index, sqlType);
		else
			statement.setObject(index, value, sqlType);
	}
}
