package wt.fc;

import wt.util.WTException;

public class StandardIdentityService implements IdentityService {
	public Identified changeIdentity(Identified object, IdentificationObject identity) throws WTException {
		if (!IdentityHelper.isChangeable(identity))
			throw new WTException("wt.fc.fcResource", "37", new Object[] { identity.getIdentity() });
		String key = identity.getKeyClassName();
		if (key != null && PersistenceHelper.isPersistent(object)) {
			// a stored object of the same kind that already bears the identity refuses it
			for (QueryResult others = PersistenceHelper.manager.find(object.getClass()); others.hasMoreElements();) {
				Object other = others.nextElement();
				if (!(other instanceof Identified) || PersistenceHelper.equals((Identified) other, object))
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
		identity.setToObject(object);
		return PersistenceHelper.isPersistent(object) ? (Identified) PersistenceHelper.manager.modify(object) : object;
	}
}
