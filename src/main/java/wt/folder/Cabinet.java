package wt.folder;

/** A top folder, such as a user's personal cabinet. */
public interface Cabinet {
	String getName();
}
