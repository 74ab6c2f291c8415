package wt.vc.wip;

import wt.folder.Folder;
import wt.util.WTException;

/** Check-out, check-in and undo of iterations, kept in the datastore. */
public interface WorkInProgressService {
	/** Checks the latest iteration out for the session's user; gives back its working copy, filed in the folder. */
	Workable checkout(Workable object, Folder folder) throws WTException;

	/** Makes the working copy the next iteration, in the folder of the original. */
	Workable checkin(Workable workingCopy) throws WTException;

	/** Drops the working copy; gives back the original, checked in again. */
	Workable undoCheckout(Workable workingCopy) throws WTException;

	/** The working copy of a checked-out iteration, or the working copy itself. */
	Workable workingCopyOf(Workable object) throws WTException;
}
