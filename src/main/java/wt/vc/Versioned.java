package wt.vc;

/** An iteration that also belongs to a version of its master. */
public interface Versioned extends Iterated {
	VersionInfo getVersionInfo();
}
