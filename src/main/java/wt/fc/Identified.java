package wt.fc;

import wt.util.WTException;

/** An object whose name or number is changed only through its identification object. */
public interface Identified extends Persistable {
	IdentificationObject getIdentificationObject() throws WTException;
}
