/*
 * Generated base of EPMApplicationType. It builds the locale's value set from the resource bundle
 * named by RESOURCE, creating each entry through newEPMApplicationType, and it looks up the value
 * for a key string.
 */
package wt.epm;

import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _EPMApplicationType extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.epm.EPMApplicationTypeRB";

	public static EPMApplicationType newEPMApplicationType(int position) {
		return new EPMApplicationType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(EPMApplicationType.class.getMethod("newEPMApplicationType", int.class), RESOURCE, locale);
	}

	public static EPMApplicationType toEPMApplicationType(String value) {
		return (EPMApplicationType) toEnumeratedType(value, EPMApplicationType.class);
	}
}
