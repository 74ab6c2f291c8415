package wt.epm.facade;

import wt.services.applicationcontext.implementation.DefaultServiceProvider;
import wt.util.WTException;

public class EPMCommonFacade { 

	public static EPMCommonFacadeIfc  getFacade() {
		return Singleton.instance;
	}

	/* use "Initialization On Demand Holder" idiom.
	 */
	private static final class Singleton {
		/**
		 * Resolved once, on the first getFacade call. If the lookup throws, this holder class
		 * fails to initialize and later calls get NoClassDefFoundError.
		 */
		private static final EPMCommonFacadeIfc  instance;

		static {
			try {
				instance = DefaultServiceProvider.getService(EPMCommonFacadeIfc.class);
			} catch (Exception e) {
				// the lookup failure goes with the message as the error's cause
				throw new ExceptionInInitializerError(new WTException(e, "Unable to find  " +
						"EPMCommonFacadeIfc facade implementation"));
			}
		}
	}

}
