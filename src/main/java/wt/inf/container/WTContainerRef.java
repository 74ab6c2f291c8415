/*
 * An object reference typed to containers, built either from a container or from an object
 * identifier, with accessors that cast the target to WTContainer.
 */
package wt.inf.container;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.util.WTException;

public class WTContainerRef extends ObjectReference {
	static final long serialVersionUID = 1;

	public static WTContainerRef newWTContainerRef(WTContainer container) throws WTException {
		WTContainerRef reference = new WTContainerRef();
		reference.setObject(container);
		return reference;
	}

	public static WTContainerRef newWTContainerRef(ObjectIdentifier id) throws WTException {
		WTContainerRef reference = new WTContainerRef();
		// The identifier is resolved through refresh at construction, so the reference holds the
		// loaded object.
		reference.setObject(PersistenceHelper.manager.refresh(id));
		return reference;
	}

	public WTContainer getContainer() {
		return (WTContainer) getObject();
	}

	public String getName() {
		// Null when the reference holds no container.
		return getContainer() == null ? null : getContainer().getName();
	}
}
