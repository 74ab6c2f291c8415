package wt.pds;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** A value to bind into a statement. */
public interface StatementParameter {
	void bind(PreparedStatement statement, int index) throws SQLException;
}
