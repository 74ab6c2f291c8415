package wt.fc;

/** A value that the database keeps as a type of its own, a struct or an array. */
public interface DatastoreType {
	Object getValues();
}
