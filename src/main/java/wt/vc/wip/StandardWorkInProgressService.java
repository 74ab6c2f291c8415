/*
 * Checks out, checks in and undoes iterations in the datastore, each in its own transaction.
 * Check-out refreshes the original, requires it to be checked in, the latest and modifiable,
 * stores a WORKING copy for the session's user, copies the original's links to it, files it and
 * marks the original CHECKED_OUT. Check-in and undo first confirm that the session's user holds
 * the working copy, then find the CHECKED_OUT original among the master's iterations. Check-in
 * numbers the copy one past the original and moves it into the original's folder; undo deletes the
 * copy. Both return the original to checked in.
 */
package wt.vc.wip;

import java.util.ArrayList;
import java.util.List;

import wt.access.AccessControlHelper;
import wt.access.AccessPermission;
import wt.access.NotAuthorizedException;
import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.ObjectToObjectLink;
import wt.fc.PersistInfo;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.folder.Folder;
import wt.folder.FolderMembership;
import wt.folder.IteratedFolderMemberLink;
import wt.folder.IteratedFoldered;
import wt.identity.IdentityFactory;
import wt.org.WTPrincipalReference;
import wt.pom.Transaction;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.IterationIdentifier;
import wt.vc.VersionControlHelper;

/**
 * The working copy is a second row of the iteration, read back from the datastore and stored anew;
 * the links that hold the original are copied to it, all but its folder membership.
 */
public class StandardWorkInProgressService implements WorkInProgressService {
	/**
	 * The bundle for every message thrown here; the keys used are those wipResource lists.
	 */
	static final String RESOURCE = wipResource.class.getName();

	public Workable checkout(Workable object, Folder folder) throws WTException {
		Transaction transaction = new Transaction();
		// Every exit passes through the rollback in finally, so a failure part way through ends in
		// a rollback instead of a commit.
		transaction.start();
		try {
			// The checks below run on the stored state, not on the caller's possibly stale object.
			Workable original = (Workable) PersistenceHelper.manager.refresh(object);
			CheckoutInfo info = original.getCheckoutInfo();
			if (WorkInProgressHelper.isCheckedOut(original))
				throw new WorkInProgressException(RESOURCE, "1", new Object[] { display(original), info.getCheckedOutBy().getName() });
			// Example: with iterations 1, 2 and 3 stored, checking out 2 fails because 2 < 3;
			// working copies are left out of the latest number.
			if (number(original) < latestNumber(original))
				throw new WorkInProgressException(RESOURCE, "4", new Object[] { display(original) });
			if (!AccessControlHelper.manager.hasAccess(original, AccessPermission.MODIFY))
				throw new NotAuthorizedException(RESOURCE, "5", new Object[] { display(original) });
			WTPrincipalReference user = SessionHelper.manager.getPrincipalReference();
			// The copy is read again from the datastore instead of reusing original, and the new
			// PersistInfo drops the original's identity before it is stored.
			Workable copy = (Workable) PersistenceHelper.manager.refresh(original);
			copy.setPersistInfo(new PersistInfo());
			copy.setCheckoutInfo(CheckoutInfo.newCheckoutInfo(WorkInProgressState.WORKING, user));
			copy = (Workable) PersistenceHelper.manager.store(copy);
			// Runs after the store, so the copied links point at the stored copy.
			copyLinks(original, copy);
			// With a null folder, or a copy that cannot be foldered, the copy gets no folder link
			// at all, since copyLinks skips folder memberships.
			if (folder != null && copy instanceof IteratedFoldered)
				PersistenceHelper.manager.store(IteratedFolderMemberLink.newIteratedFolderMemberLink(folder, (IteratedFoldered) copy));
			original.setCheckoutInfo(CheckoutInfo.newCheckoutInfo(WorkInProgressState.CHECKED_OUT, user));
			PersistenceHelper.manager.modify(original);
			transaction.commit();
			return copy;
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		} finally {
			transaction.rollback();
		}
	}

	public Workable checkin(Workable workingCopy) throws WTException {
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			// Both lookups throw before anything is written: key 2 when there is no working copy
			// or original, key 3 when another user holds it.
			Workable copy = checkedOutByUser(workingCopy);
			Workable original = iteration(copy, WorkInProgressState.CHECKED_OUT);
			// Example: an original at iteration 3 makes the copy iteration 4.
			copy.getIterationInfo().setIdentifier(IterationIdentifier.newIterationIdentifier(String.valueOf(number(original) + 1)));
			copy.setCheckoutInfo(CheckoutInfo.newCheckoutInfo());
			if (copy instanceof IteratedFoldered) {
				// Only when the original has a folder are the copy's own folder-membership results
				// deleted and one link to the original's first folder stored in their place.
				QueryResult folders = PersistenceHelper.manager.navigate(original, FolderMembership.FOLDER_ROLE, FolderMembership.class);
				if (folders.hasMoreElements()) {
					for (QueryResult links = PersistenceHelper.manager.navigate(copy, FolderMembership.FOLDER_ROLE, FolderMembership.class, false); links.hasMoreElements();)
						PersistenceHelper.manager.delete((Persistable) links.nextElement());
					PersistenceHelper.manager.store(IteratedFolderMemberLink.newIteratedFolderMemberLink((Folder) folders.nextElement(), (IteratedFoldered) copy));
				}
			}
			PersistenceHelper.manager.modify(copy);
			// The original keeps its number and becomes checked in again next to the new
			// iteration.
			original.setCheckoutInfo(CheckoutInfo.newCheckoutInfo());
			PersistenceHelper.manager.modify(original);
			transaction.commit();
			return copy;
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		} finally {
			transaction.rollback();
		}
	}

	public Workable undoCheckout(Workable workingCopy) throws WTException {
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			Workable copy = checkedOutByUser(workingCopy);
			Workable original = iteration(copy, WorkInProgressState.CHECKED_OUT);
			// Only the working row is deleted; the original is reset and handed back.
			PersistenceHelper.manager.delete(copy);
			original.setCheckoutInfo(CheckoutInfo.newCheckoutInfo());
			PersistenceHelper.manager.modify(original);
			transaction.commit();
			return original;
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		} finally {
			transaction.rollback();
		}
	}

	public Workable workingCopyOf(Workable object) throws WTException {
		Workable current = (Workable) PersistenceHelper.manager.refresh(object);
		// A working copy is returned as read; otherwise the WORKING iteration of the same master
		// is searched for, which throws key 2 when there is none.
		return WorkInProgressHelper.isWorkingCopy(current) ? current : iteration(current, WorkInProgressState.WORKING);
	}

	/** The working copy, as stored, when the session's user has it checked out. */
	private static Workable checkedOutByUser(Workable workingCopy) throws WTException {
		Workable copy = (Workable) PersistenceHelper.manager.refresh(workingCopy);
		if (!WorkInProgressHelper.isWorkingCopy(copy))
			throw new WorkInProgressException(RESOURCE, "2", new Object[] { display(copy) });
		WTPrincipalReference by = copy.getCheckoutInfo().getCheckedOutBy();
		// The principals are compared through PersistenceHelper.equals, not the references that
		// hold them.
		if (!PersistenceHelper.equals(SessionHelper.manager.getPrincipal(), by.getPrincipal()))
			throw new WorkInProgressException(RESOURCE, "3", new Object[] { display(copy), by.getName() });
		return copy;
	}

	/** The iteration of the same master in the state. */
	private static Workable iteration(Workable object, WorkInProgressState state) throws WTException {
		// The first match in the order iterations returns wins; iterations without check-out info
		// are skipped.
		for (Workable each : iterations(object))
			if (each.getCheckoutInfo() != null && each.getCheckoutInfo().getState() == state)
				return each;
		throw new WorkInProgressException(RESOURCE, "2", new Object[] { display(object) });
	}

	/** The stored iterations of the object's master; only the object itself while the master is not stored. */
	private static List<Workable> iterations(Workable object) throws WTException {
		List<Workable> found = new ArrayList<Workable>();
		ObjectIdentifier master = object.getMasterReference() == null ? null : object.getMasterReference().getKey();
		if (master == null) {
			found.add(object);
			return found;
		}
		// Scans every stored object of the object's class and keeps those whose master key equals
		// this one's.
		for (QueryResult all = PersistenceHelper.manager.find(object.getClass()); all.hasMoreElements();) {
			Workable each = (Workable) all.nextElement();
			if (each.getMasterReference() != null && master.equals(each.getMasterReference().getKey()))
				found.add(each);
		}
		return found;
	}

	private static int latestNumber(Workable object) throws WTException {
		// Starting at 0 means that with no other iteration stored, the latest number is 0 and any
		// original passes the check in checkout.
		int latest = 0;
		for (Workable each : iterations(object))
			if (!WorkInProgressHelper.isWorkingCopy(each))
				latest = Math.max(latest, number(each));
		return latest;
	}

	static int number(Workable object) {
		// A non-integer identifier throws NumberFormatException here.
		return Integer.parseInt(VersionControlHelper.getIterationIdentifier(object).getValue());
	}

	/** Copies to the working copy each stored link that holds the original, but for folder memberships. */
	private static void copyLinks(Workable original, Workable copy) throws WTException {
		ObjectIdentifier id = PersistenceHelper.getObjectIdentifier(original);
		// Each matching link is given a new PersistInfo, and the role or roles that held the
		// original are pointed at the copy before it is stored; a link holding the original on
		// both sides gets the copy on both.
		for (QueryResult links = PersistenceHelper.manager.find(ObjectToObjectLink.class); links.hasMoreElements();) {
			ObjectToObjectLink link = (ObjectToObjectLink) links.nextElement();
			boolean roleA = holds(link.getRoleAObjectRef(), id);
			boolean roleB = holds(link.getRoleBObjectRef(), id);
			// Folder memberships are skipped because checkout files the copy itself.
			if (link instanceof FolderMembership || !roleA && !roleB)
				continue;
			link.setPersistInfo(new PersistInfo());
			if (roleA)
				link.setRoleAObject(copy);
			if (roleB)
				link.setRoleBObject(copy);
			PersistenceHelper.manager.store(link);
		}
	}

	private static boolean holds(ObjectReference reference, ObjectIdentifier id) {
		// A null reference never matches.
		return reference != null && id.equals(reference.getKey());
	}

	private static String display(Workable object) {
		return IdentityFactory.getDisplayIdentity(object).getDisplayIdentifier().toString();
	}
}
