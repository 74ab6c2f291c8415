package wt.pds;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** A value bound with the SQL type the driver takes for its class. */
public class BasicStatementParameter implements StatementParameter {
	final Object value;

	public BasicStatementParameter(Object value) {
		this.value = value;
	}

	public void bind(PreparedStatement statement, int index) throws SQLException {
		statement.setObject(index, value);
	}
}
