package wt.content;

import java.util.Vector;

import wt.fc.Persistable;

/** A persistable that holds content items: files and URL links. */
public interface ContentHolder extends Persistable {
	/** The items last loaded by ContentService.getContents, or added since. */
	Vector getContentVector();

	void setContentVector(Vector contentVector);
}
