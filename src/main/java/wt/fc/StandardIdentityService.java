package wt.fc;

import wt.inf.container.WTContained;
import wt.inf.container.WTContainerNamespace;
import wt.inf.container.WTContainerRef;
import wt.org.OrganizationOwned;
import wt.org.OrganizationOwnedIdentificationObjectNamespace;
import wt.org.WTPrincipalReference;
import wt.util.WTException;

public class StandardIdentityService implements IdentityService {
	public Identified changeIdentity(Identified object, IdentificationObject identity) throws WTException {
		if (!IdentityHelper.isChangeable(identity))
			throw new WTException("wt.fc.fcResource", "37", new Object[] { identity.getIdentity() });
		if (!PersistenceHelper.isPersistent(object)) {
			identity.setToObject(object);
			return object;
		}
		// the identity is compared as the object bears it once the change is applied; a refused one is taken back
		IdentificationObject before = object.getIdentificationObject();
		identity.setToObject(object);
		try {
			checkUnique(object);
		} catch (WTException e) {
			before.setToObject(object);
			throw e;
		}
		return (Identified) PersistenceHelper.manager.modify(object);
	}

	/** Refuses an identity that a stored object of the same kind and key class already bears in the object's namespace. */
	static void checkUnique(Identified object) throws WTException {
		IdentificationObject identity = object.getIdentificationObject();
		String key = identity == null ? null : identity.getKeyClassName();
		if (key == null || identity.getIdentity() == null)
			return;
		for (QueryResult others = PersistenceHelper.manager.find(object.getClass()); others.hasMoreElements();) {
			Object other = others.nextElement();
			if (!(other instanceof Identified) || PersistenceHelper.equals((Identified) other, object))
				continue;
			// an identity of a container namespace is unique only within the object's container
			if (identity instanceof WTContainerNamespace && !sameContainer(object, other))
				continue;
			// and one of an organization namespace only among the objects of the same organization
			if (identity instanceof OrganizationOwnedIdentificationObjectNamespace && !sameOrganization(object, other))
				continue;
			IdentificationObject theirs;
			try {
				theirs = ((Identified) other).getIdentificationObject();
			} catch (WTException e) {
				continue;
			}
			if (key.equals(theirs.getKeyClassName()) && identity.getIdentity().equals(theirs.getIdentity()))
				throw new WTException("wt.fc.fcResource", "35", new Object[] { identity.getIdentity() });
		}
	}

	private static boolean sameContainer(Object one, Object other) {
		WTContainerRef mine = one instanceof WTContained ? ((WTContained) one).getContainerReference() : null;
		WTContainerRef theirs = other instanceof WTContained ? ((WTContained) other).getContainerReference() : null;
		return mine == null || theirs == null ? mine == theirs : mine.equals(theirs);
	}

	private static boolean sameOrganization(Object one, Object other) {
		WTPrincipalReference mine = one instanceof OrganizationOwned ? ((OrganizationOwned) one).getOrganizationReference() : null;
		WTPrincipalReference theirs = other instanceof OrganizationOwned ? ((OrganizationOwned) other).getOrganizationReference() : null;
		return mine == null || theirs == null ? mine == theirs : mine.equals(theirs);
	}
}
