/*
 * Answers check-out questions about an object after reloading it from the datastore when it is
 * persistent, so the answer follows the stored check-out state rather than the client's copy. An
 * object that is not a Workable answers false to each question. Whether the user holds the
 * check-out is decided by comparing the session principal with the principal that the check-out
 * info records.
 */
package wt.clients.vc;

import wt.fc.PersistenceHelper;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

/** The client's check-out questions, answered from the object's check-out state as the datastore holds it. */
public class CheckInOutTaskLogic {
	public static boolean isCheckedOutByOther(Object object) throws WTException {
		Workable current = current(object);
		return current != null && WorkInProgressHelper.isCheckedOut(current) && !byUser(current);
	}

	public static boolean isCheckedOutByUser(Object object) throws WTException {
		Workable current = current(object);
		return current != null && WorkInProgressHelper.isCheckedOut(current) && byUser(current);
	}

	public static boolean isWorkingCopy(Object object) throws WTException {
		Workable current = current(object);
		return current != null && WorkInProgressHelper.isWorkingCopy(current);
	}

	public static Workable getWorkingCopy(Object object) throws WTException {
		return WorkInProgressHelper.service.workingCopyOf((Workable) object);
	}

	/** Working copies go to the user's personal cabinet. */
	public static Folder getCheckoutFolder() throws WTException {
		return FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal());
	}

	/**
	 * Null for anything that is not a Workable; an unsaved Workable is used as it is, since the
	 * datastore holds nothing to refresh.
	 */
	private static Workable current(Object object) throws WTException {
		if (!(object instanceof Workable))
			return null;
		Workable workable = (Workable) object;
		return PersistenceHelper.isPersistent(workable) ? (Workable) PersistenceHelper.manager.refresh(workable) : workable;
	}

	private static boolean byUser(Workable object) throws WTException {
		return PersistenceHelper.equals(SessionHelper.manager.getPrincipal(), object.getCheckoutInfo().getCheckedOutBy().getPrincipal());
	}
}
