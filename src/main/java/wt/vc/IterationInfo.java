/*
 * Holds an iteration's identifier; newIterationInfo starts it at the first iteration and check-in
 * replaces it through setIdentifier.
 */
package wt.vc;

import java.io.Serializable;

/** What an iteration keeps about itself: its identifier. */
public class IterationInfo implements Serializable {
	static final long serialVersionUID = 1;
	/**
	 * Check-in parses this with Integer.parseInt, so it must stay an integer string.
	 */
	static final String FIRST = "1";
	private IterationIdentifier identifier;

	public static IterationInfo newIterationInfo() {
		IterationInfo info = new IterationInfo();
		info.identifier = IterationIdentifier.newIterationIdentifier(FIRST);
		return info;
	}

	public IterationIdentifier getIdentifier() {
		return identifier;
	}

	public void setIdentifier(IterationIdentifier identifier) {
		this.identifier = identifier;
	}
}
