package wt.inf.container;

import wt.util.WTPropertyVetoException;

/** An object that lives in a container. */
public interface WTContained {
	WTContainerRef getContainerReference();

	void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException;

	WTContainer getContainer();

	void setContainer(WTContainer container) throws WTPropertyVetoException;
}
