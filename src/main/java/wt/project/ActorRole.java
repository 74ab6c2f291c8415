/*
 * Enumerated actor roles whose values come from the wt.project.ActorRoleRB resource bundle. The
 * constants are looked up by internal name through toActorRole, and getActorRoleSet copies the
 * shared value set into a typed array.
 */
package wt.project;

import java.util.Locale;

import wt.fc.EnumeratedType;

/** A part someone plays towards an object or a process by what they did, such as having made it. */
public class ActorRole extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.project.ActorRoleRB";
	public static final ActorRole CREATOR = toActorRole("CREATOR");
	public static final ActorRole WORKFLOW_INITIATOR = toActorRole("WORKFLOW_INITIATOR");

	protected ActorRole() {
	}

	public static ActorRole newActorRole(int order) {
		return new ActorRole();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// newActorRole is passed to instantiateSet as the factory for each value, and its order
		// argument is ignored.
		return instantiateSet(ActorRole.class.getMethod("newActorRole", int.class), RESOURCE, locale);
	}

	public static ActorRole toActorRole(String value) {
		return (ActorRole) toEnumeratedType(value, ActorRole.class);
	}

	public static ActorRole[] getActorRoleSet() {
		EnumeratedType[] set = getValueSet(ActorRole.class);
		ActorRole[] roles = new ActorRole[set.length];
		System.arraycopy(set, 0, roles, 0, set.length);
		return roles;
	}
}
