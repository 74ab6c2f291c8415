package wt.series;

import java.io.Serializable;

/** One value of a sequence of identifiers, such as the versions A, B, C. */
public abstract class Series implements Serializable {
	static final long serialVersionUID = 1;
	String value;

	public String getValue() {
		return value;
	}

	public String toString() {
		return value;
	}
}
