package wt.part;

import java.util.Vector;

import wt.content.ContentHolder;
import wt.enterprise.RevisionControlled;

/** An iteration of a part; it holds content (files and URL links) as well. */
public class WTPart extends RevisionControlled implements ContentHolder {
	static final long serialVersionUID = 1;
	Vector contentVector;

	public Vector getContentVector() {
		return contentVector;
	}

	public void setContentVector(Vector contentVector) {
		this.contentVector = contentVector;
	}
}
