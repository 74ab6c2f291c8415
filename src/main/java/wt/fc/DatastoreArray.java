package wt.fc;

/**
 * An array of values of one SQL type. A concrete array has a public constructor without
 * arguments, so that its element type can be read from its class.
 */
public abstract class DatastoreArray implements DatastoreType {
	public abstract Object[] getValues();

	// a java.sql.Types code
	public abstract int getElementType();
}
