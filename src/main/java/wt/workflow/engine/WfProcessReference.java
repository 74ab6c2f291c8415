/*
 * Wraps a process in a reference by passing it to setObject.
 */
package wt.workflow.engine;

/** A reference to a process. */
public class WfProcessReference extends WfContainerReference {
	static final long serialVersionUID = 1;

	public static WfProcessReference newWfProcessReference(WfProcess process) {
		WfProcessReference reference = new WfProcessReference();
		reference.setObject(process);
		return reference;
	}
}
