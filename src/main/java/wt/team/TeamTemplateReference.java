/*
 * Refers to a team template and reads its name and identity through the resolved object, giving
 * null when the reference holds no object.
 */
package wt.team;

import wt.fc.ObjectReference;
import wt.util.WTException;

public class TeamTemplateReference extends ObjectReference {
	static final long serialVersionUID = 1;

	public static TeamTemplateReference newTeamTemplateReference(TeamTemplate template) throws WTException {
		TeamTemplateReference reference = new TeamTemplateReference();
		reference.setObject(template);
		return reference;
	}

	public String getName() {
		// The cast assumes the referenced object is a TeamTemplate, as newTeamTemplateReference
		// sets it.
		TeamTemplate template = (TeamTemplate) getObject();
		return template == null ? null : template.getName();
	}

	public String getIdentity() {
		TeamTemplate template = (TeamTemplate) getObject();
		return template == null ? null : template.getIdentity();
	}
}
