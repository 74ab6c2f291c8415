/*
 * A reference to a project whose identity is the referenced project's name, or null when the
 * reference holds no object.
 */
package wt.project;

import wt.fc.ObjectReference;
import wt.util.WTException;

public class ProjectReference extends ObjectReference {
	static final long serialVersionUID = 1;

	public static ProjectReference newProjectReference(Project project) throws WTException {
		ProjectReference reference = new ProjectReference();
		reference.setObject(project);
		return reference;
	}

	/** The project's name. */
	public String getIdentity() {
		Project project = (Project) getObject();
		return project == null ? null : project.getIdentity();
	}
}
