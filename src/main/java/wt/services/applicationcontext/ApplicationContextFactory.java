/*
 * Makes one shared ApplicationContextServices on the first call; synchronized so that concurrent
 * first callers all get that same instance.
 */
package wt.services.applicationcontext;

public class ApplicationContextFactory {
	private static ApplicationContextServices defaultServices;

	public static synchronized ApplicationContextServices getDefaultApplicationContextServices() {
		if (defaultServices == null)
			defaultServices = new ApplicationContextServices();
		return defaultServices;
	}
}
