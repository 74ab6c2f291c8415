/*
 * Joins a lifecycle template to one of its phase templates. The annotation names the template as
 * role "template" and the phase as role "phase". newPhaseLink builds an initialized link from that
 * pair.
 */
package wt.lifecycle;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;

@GenAsBinaryLink(superClass = ObjectToObjectLink.class, versions = { 2538346186404157511L },
	roleA = @GeneratedRole(name = "template", type = LifeCycleTemplate.class),
	roleB = @GeneratedRole(name = "phase", type = PhaseTemplate.class))
public class PhaseLink extends _PhaseLink {
	static final long serialVersionUID = 1;

	public static PhaseLink newPhaseLink(LifeCycleTemplate template, PhaseTemplate phase) throws WTException {
		PhaseLink link = new PhaseLink();
		link.initialize(template, phase);
		return link;
	}
}
