/*
 * Hooks EPMConfigurationType into EnumeratedType: a factory, a set builder that reads the bundle,
 * and a lookup by key.
 */
package wt.epm.workspaces;

import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _EPMConfigurationType extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.epm.workspaces.EPMConfigurationTypeRB";

	public static EPMConfigurationType newEPMConfigurationType(int position) {
		// The position is ignored; instantiateSet fills in the key and flags afterwards.
		return new EPMConfigurationType();
	}

	/**
	 * EnumeratedType.localeSet finds this method by name and calls it reflectively.
	 */
	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(EPMConfigurationType.class.getMethod("newEPMConfigurationType", int.class), RESOURCE, locale);
	}

	public static EPMConfigurationType toEPMConfigurationType(String value) {
		return (EPMConfigurationType) toEnumeratedType(value, EPMConfigurationType.class);
	}
}
