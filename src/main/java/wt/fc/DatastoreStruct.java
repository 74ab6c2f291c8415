package wt.fc;

/**
 * A struct: its values are its attributes, in order. A concrete struct has a public constructor
 * without arguments, so that its attributes can be read from its class.
 */
public abstract class DatastoreStruct implements DatastoreType {
	public abstract Object[] getValues();

	public abstract String[] getAttributeNames();

	// java.sql.Types codes, in the order of the names
	public abstract int[] getAttributeTypes();
}
