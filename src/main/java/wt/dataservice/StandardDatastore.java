/*
 * Maps a java.sql.Types code to standard SQL type text and uses the length only for VARCHAR, CHAR
 * and NUMERIC/DECIMAL. Any code not listed is rejected with WTInvalidParameterException.
 */
package wt.dataservice;

import java.sql.Types;

import wt.util.WTInvalidParameterException;

/** A database that speaks the standard SQL type names. */
public class StandardDatastore extends AbstractDatastore {
	public String getSQLTypeString(int sqlType, int length) {
		switch (sqlType) {
		case Types.VARCHAR:
			// A length of zero or less falls back to the widest column: length 0 gives
			// VARCHAR(4000), and length 30 gives VARCHAR(30).
			return "VARCHAR(" + (length > 0 ? length : MAXSQLSTRINGSIZE) + ")";
		case Types.CHAR:
			return "CHAR(" + (length > 0 ? length : 1) + ")";
		case Types.NUMERIC:
		case Types.DECIMAL:
			return length > 0 ? "NUMERIC(" + length + ")" : "NUMERIC";
		case Types.BIGINT:
			return "BIGINT";
		case Types.INTEGER:
			return "INTEGER";
		case Types.SMALLINT:
			return "SMALLINT";
		case Types.BIT:
		case Types.BOOLEAN:
			return "BOOLEAN";
		case Types.FLOAT:
		case Types.DOUBLE:
			return "DOUBLE PRECISION";
		case Types.DATE:
			return "DATE";
		case Types.TIMESTAMP:
			return "TIMESTAMP";
		case Types.BLOB:
			return "BLOB";
		case Types.CLOB:
			return "CLOB";
		default:
			throw new WTInvalidParameterException("No SQL type is known for java.sql.Types code " + sqlType);
		}
	}
}
