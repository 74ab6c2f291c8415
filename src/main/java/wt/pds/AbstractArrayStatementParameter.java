package wt.pds;

/** The elements of an array, bound as an SQL array of elements of the given SQL type name. */
public abstract class AbstractArrayStatementParameter implements StatementParameter {
	final String elementTypeName;
	final Object[] values;

	protected AbstractArrayStatementParameter(String elementTypeName, Object[] values) {
		this.elementTypeName = elementTypeName;
		this.values = values;
	}
}
