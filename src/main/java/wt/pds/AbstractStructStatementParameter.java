package wt.pds;

/** The attribute values of a struct, bound as the database's struct type of that name. */
public abstract class AbstractStructStatementParameter implements StatementParameter {
	final String typeName;
	final Object[] values;

	protected AbstractStructStatementParameter(String typeName, Object[] values) {
		this.typeName = typeName;
		this.values = values;
	}
}
