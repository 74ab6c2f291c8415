package wt.fc;

import wt.services.ServiceFactory;

public class IdentityHelper {
	public static final IdentityService service = ServiceFactory.getService(IdentityService.class);

	/** Whether the identity may still be changed and applied to its object. */
	public static boolean isChangeable(IdentificationObject identity) {
		return true;
	}
}
