/*
 * Carries a project's name for the identity service. When built from a project it is initialized
 * with that project, and setToObject writes the name back into the project's field.
 * getKeyClassName ties the uniqueness key to the Project class.
 */
package wt.project;

import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.util.WTException;

/** The name of a project; no two stored projects bear the same one. */
public class ProjectIdentity extends IdentificationObject {
	static final long serialVersionUID = 1;
	private String name;

	public static ProjectIdentity newProjectIdentity(String name) throws WTException {
		ProjectIdentity identity = new ProjectIdentity();
		identity.name = name;
		return identity;
	}

	static ProjectIdentity newProjectIdentity(Project project) throws WTException {
		ProjectIdentity identity = newProjectIdentity(project.getName());
		identity.initialize(project);
		return identity;
	}

	public String getIdentity() {
		return name;
	}

	protected String getKeyClassName() {
		return Project.class.getName();
	}

	protected void setToObject(Identified identified) throws WTException {
		((Project) identified).name = name;
	}
}
