package wt.rule.init;

import java.io.Serializable;

/** An argument that stands for the current value of an attribute of the object. */
public class Attr implements Serializable {
	static final long serialVersionUID = 1;
	private final String id;

	public Attr(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String toString() {
		return "Attr[" + id + "]";
	}
}
