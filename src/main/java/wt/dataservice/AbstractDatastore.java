package wt.dataservice;

/** What the code needs to know of the database it stores into. */
public abstract class AbstractDatastore {
	// the longest string a VARCHAR column holds
	public static final int MAXSQLSTRINGSIZE = 4000;

	/** The SQL text of the type of a java.sql.Types code, with its length where it takes one. */
	public abstract String getSQLTypeString(int sqlType, int length);
}
