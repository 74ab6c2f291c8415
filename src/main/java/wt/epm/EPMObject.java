package wt.epm;

import wt.fc.Persistable;

/** A CAD object: a CAD document, a family table, a workspace item. */
public interface EPMObject extends Persistable {
}
