package wt.workflow.engine;

import java.util.Locale;

import wt.fc.EnumeratedType;

/** How an activity chooses the events it passes on; the manual kinds leave the choice to a user. */
public class WfRouterType extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.workflow.engine.WfRouterTypeRB";
	public static final WfRouterType MANUAL = toWfRouterType("MANUAL");
	public static final WfRouterType MANUAL_EXCLUSIVE = toWfRouterType("MANUAL_EXCLUSIVE");

	protected WfRouterType() {
	}

	public static WfRouterType newWfRouterType(int order) {
		return new WfRouterType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(WfRouterType.class.getMethod("newWfRouterType", int.class), RESOURCE, locale);
	}

	public static WfRouterType toWfRouterType(String value) {
		return (WfRouterType) toEnumeratedType(value, WfRouterType.class);
	}
}
