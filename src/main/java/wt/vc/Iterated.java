package wt.vc;

import wt.fc.ObjectReference;
import wt.fc.Persistable;

/** One iteration of an object, joined to its master. */
public interface Iterated extends Persistable {
	Mastered getMaster();

	ObjectReference getMasterReference();

	IterationInfo getIterationInfo();
}
