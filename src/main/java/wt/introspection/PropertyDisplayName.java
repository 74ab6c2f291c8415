package wt.introspection;

import java.io.Serializable;
import java.util.Locale;

import wt.util.LocalizableMessage;

/** The name of a property of a class as a message shows it. */
public class PropertyDisplayName implements LocalizableMessage, Serializable {
	static final long serialVersionUID = 1;
	private final String classname;
	private final String property;

	public PropertyDisplayName(String classname, String property) {
		this.classname = classname;
		this.property = property;
	}

	public String getLocalizedMessage(Locale locale) {
		return property;
	}

	public String toString() {
		return classname + "." + property;
	}
}
