/*
 * Holds one JDBC connection and hands out the raw Connection to code that runs SQL on it.
 */
package wt.pom;

import java.sql.Connection;

/** A connection to the database. */
public class WTConnection {
	private final Connection connection;

	public WTConnection(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}
}
