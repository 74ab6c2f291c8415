/*
 * Generated base of EPMAuthoringAppType. It builds the locale's value set from the resource bundle
 * named by RESOURCE, creating each entry through newEPMAuthoringAppType, and it looks up the value
 * for a key string.
 */
package wt.epm;

import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _EPMAuthoringAppType extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.epm.EPMAuthoringAppTypeRB";

	public static EPMAuthoringAppType newEPMAuthoringAppType(int position) {
		return new EPMAuthoringAppType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(EPMAuthoringAppType.class.getMethod("newEPMAuthoringAppType", int.class), RESOURCE, locale);
	}

	public static EPMAuthoringAppType toEPMAuthoringAppType(String value) {
		return (EPMAuthoringAppType) toEnumeratedType(value, EPMAuthoringAppType.class);
	}
}
