/*
 * Joins a predecessor and a successor execution object as the two roles of a link, and carries the
 * event-action table that decides how the predecessor's events act on the successor; newWfLink
 * builds one in a single call.
 */
package wt.workflow.engine;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;
import wt.workflow.definer.EventActionTable;

/** An edge of a process graph: what its predecessor's events make its successor do. */
@GenAsBinaryLink(superClass = ObjectToObjectLink.class, versions = { 389756793968157513L },
	roleA = @GeneratedRole(name = "predecessor", type = WfExecutionObject.class),
	roleB = @GeneratedRole(name = "successor", type = WfExecutionObject.class))
public class WfLink extends _WfLink {
	static final long serialVersionUID = 1;
	public static final String PREDECESSOR_ROLE = "predecessor";
	public static final String SUCCESSOR_ROLE = "successor";

	// The roles are set by initialize, predecessor then successor, before the table is attached.
	public static WfLink newWfLink(WfExecutionObject predecessor, WfExecutionObject successor, EventActionTable eventActionMap) throws WTException {
		WfLink link = new WfLink();
		link.initialize(predecessor, successor);
		link.setEventActionMap(eventActionMap);
		return link;
	}
}
