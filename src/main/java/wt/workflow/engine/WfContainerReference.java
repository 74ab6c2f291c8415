/*
 * Wraps a process or block in an object reference; activities keep it as their container and are
 * matched by its key.
 */
package wt.workflow.engine;

import wt.fc.ObjectReference;

/** A reference to a process or block. */
public class WfContainerReference extends ObjectReference {
	static final long serialVersionUID = 1;

	public static WfContainerReference newWfContainerReference(WfContainer container) {
		WfContainerReference reference = new WfContainerReference();
		reference.setObject(container);
		return reference;
	}
}
