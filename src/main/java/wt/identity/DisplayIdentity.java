/*
 * Combines two localizable messages, the type and the identifier, into one message that renders
 * both for a requested locale; toString renders them for the JVM's default locale.
 */
package wt.identity;

import java.io.Serializable;
import java.util.Locale;

import wt.util.LocalizableMessage;

/** How an object is named to a user: its type and its identifier. */
public class DisplayIdentity implements LocalizableMessage, Serializable {
	static final long serialVersionUID = 1;
	private final LocalizableMessage displayType;
	private final LocalizableMessage displayIdentifier;

	public DisplayIdentity(LocalizableMessage displayType, LocalizableMessage displayIdentifier) {
		this.displayType = displayType;
		this.displayIdentifier = displayIdentifier;
	}

	public LocalizableMessage getDisplayType() {
		return displayType;
	}

	public LocalizableMessage getDisplayIdentifier() {
		return displayIdentifier;
	}

	public String getLocalizedMessage(Locale locale) {
		// Joins the two parts with " - ", so type "Part" and identifier "0001" give "Part - 0001";
		// the constructor accepts nulls, but rendering a null part throws NullPointerException
		// here.
		return displayType.getLocalizedMessage(locale) + " - " + displayIdentifier.getLocalizedMessage(locale);
	}

	public String toString() {
		return getLocalizedMessage(Locale.getDefault());
	}
}
