package wt.fc;

import wt.services.ServiceFactory;
import wt.util.WTException;
import wt.util.WTRuntimeException;

public class IdentityHelper {
	public static final IdentityService service = ServiceFactory.getService(IdentityService.class);

	/** Whether the identity may still be changed and applied to its object. */
	public static boolean isChangeable(IdentificationObject identity) {
		// A stored object may change identity only while the datastore holds it as this copy was read (not deleted, not changed since).
		Identified object = identity.getIdentified();
		if (!PersistenceHelper.isPersistent(object))
			return true;
		try {
			Persistable stored = PersistenceHelper.manager.refresh(PersistenceHelper.getObjectIdentifier(object));
			return stored.getPersistInfo().getUpdateCount() == object.getPersistInfo().getUpdateCount();
		} catch (ObjectNoLongerExistsException e) {
			return false;
		} catch (WTException e) {
			throw new WTRuntimeException(e);
		}
	}
}
