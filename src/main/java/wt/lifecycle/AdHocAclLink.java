/*
 * A binary link between a phase template in role A and an ad hoc ACL spec in role B, as its
 * annotation declares; ClassInfo reads these roles from the annotation.
 */
package wt.lifecycle;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;

import wt.access.AdHocAclSpec;
import wt.fc.ObjectToObjectLink;
import wt.util.WTException;

@GenAsBinaryLink(superClass = ObjectToObjectLink.class, versions = { 2538346186404157511L },
	roleA = @GeneratedRole(name = "thePhaseTemplate", type = PhaseTemplate.class),
	roleB = @GeneratedRole(name = "aclSpec", type = AdHocAclSpec.class))
public class AdHocAclLink extends _AdHocAclLink {
	static final long serialVersionUID = 1;

	// Builds the link and initializes it with both ends in role order; storing it is left to the
	// caller.
	public static AdHocAclLink newAdHocAclLink(PhaseTemplate phaseTemplate, AdHocAclSpec aclSpec) throws WTException {
		AdHocAclLink link = new AdHocAclLink();
		link.initialize(phaseTemplate, aclSpec);
		return link;
	}
}
