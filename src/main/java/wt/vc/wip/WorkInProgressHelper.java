package wt.vc.wip;

import wt.services.ServiceFactory;

public class WorkInProgressHelper {
	public static final WorkInProgressService service = ServiceFactory.getService(WorkInProgressService.class);

	/** Whether the iteration is checked out or is a working copy, as this copy of it says. */
	public static boolean isCheckedOut(Workable object) {
		return object.getCheckoutInfo() != null && object.getCheckoutInfo().getState() != WorkInProgressState.CHECKED_IN;
	}

	public static boolean isWorkingCopy(Workable object) {
		return object.getCheckoutInfo() != null && object.getCheckoutInfo().getState() == WorkInProgressState.WORKING;
	}
}
