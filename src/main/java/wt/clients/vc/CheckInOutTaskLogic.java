package wt.clients.vc;

import wt.util.WTException;

/**
 * The client's check-out questions. They are answered by the work-in-progress service, which is not
 * in the build yet, so each refuses with a message saying so.
 */
public class CheckInOutTaskLogic {
	public static boolean isCheckedOutByOther(Object object) throws WTException {
		throw unavailable();
	}

	public static boolean isCheckedOutByUser(Object object) throws WTException {
		throw unavailable();
	}

	public static boolean isWorkingCopy(Object object) throws WTException {
		throw unavailable();
	}

	public static Object getWorkingCopy(Object object) throws WTException {
		throw unavailable();
	}

	private static WTException unavailable() {
		return new WTException("Check-out needs the work-in-progress service, which is not in the build yet");
	}
}
