package wt.epm;

import wt.method.MethodContext;

/** What the current request says about the CAD client that sent it. */
public class EPMContextHelper {
	/** The method context key under which a request names its client application. */
	public static final String APPLICATION = "wt.epm.application";

	/** The application of the calling client; the server's own when the request names none. */
	public static EPMApplicationType getApplication() {
		Object application = MethodContext.getContext().get(APPLICATION);
		return application instanceof EPMApplicationType ? (EPMApplicationType) application : EPMApplicationType.EPM;
	}
}
