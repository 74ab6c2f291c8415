package wt.vc;

import java.io.Serializable;

/** The number of an iteration within its version, such as "3". */
public class IterationIdentifier implements Serializable {
	static final long serialVersionUID = 1;
	private String value;

	public static IterationIdentifier newIterationIdentifier(String value) {
		IterationIdentifier identifier = new IterationIdentifier();
		identifier.value = value;
		return identifier;
	}

	public String getValue() {
		return value;
	}
}
