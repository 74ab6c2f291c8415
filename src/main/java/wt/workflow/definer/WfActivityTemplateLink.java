package wt.workflow.definer;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;

/**
 * Holds an activity in an iteration of a process template. Links, unlike the activity's own reference
 * to the iteration it was made for, are copied to a working copy, so a working copy shares its
 * original's activities until it saves copies of its own.
 */
@GenAsBinaryLink(superClass = ObjectToObjectLink.class,
	roleA = @GeneratedRole(name = "processTemplate", type = WfProcessTemplate.class),
	roleB = @GeneratedRole(name = "activityTemplate", type = WfActivityTemplate.class))
public class WfActivityTemplateLink extends ObjectToObjectLink {
	static final long serialVersionUID = 1;
	public static final String PROCESS_TEMPLATE_ROLE = "processTemplate";
	public static final String ACTIVITY_TEMPLATE_ROLE = "activityTemplate";

	public static WfActivityTemplateLink newWfActivityTemplateLink(WfProcessTemplate process, WfActivityTemplate activity) throws WTException {
		WfActivityTemplateLink link = new WfActivityTemplateLink();
		link.initialize(process, activity);
		return link;
	}
}
