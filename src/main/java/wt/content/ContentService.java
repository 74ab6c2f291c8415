package wt.content;

import java.beans.PropertyVetoException;

import wt.util.WTException;

public interface ContentService {
	/** The holder with its content items loaded from the datastore. */
	ContentHolder getContents(ContentHolder holder) throws WTException, PropertyVetoException;
}
