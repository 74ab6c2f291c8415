package wt.epm;

import java.io.IOException;

import wt.epm.util.EPMContainerHelper;
import wt.epm.workspaces.EPMWorkspace;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;
import wt.util.WTProperties;

/** Where workspaces may be, and the scope in which CAD names are unique. */
public class CADNameNamespaceHelper {
	/** A workspace may be in a project or a product container, not in the site's or an organization's. */
	public static boolean isValidWorkspaceContainerType(WTContainerRef containerRef) throws WTException {
		return EPMContainerHelper.isProject(containerRef) || EPMContainerHelper.isPDMLinkContainer(containerRef);
	}

	/** A workspace may move to a container of a valid kind in the same solution as its own. */
	public static boolean isValidNewContainer(EPMWorkspace workspace, WTContainer container) throws WTException {
		WTContainerRef target = WTContainerRef.newWTContainerRef(container);
		WTContainerRef current = workspace.getContainerReference();
		return isValidWorkspaceContainerType(target) && (current == null || EPMContainerHelper.isSameSolution(current, target));
	}

	/** Whether CAD names are unique within each organization rather than across the site (setting wt.epm.cadNameUniqueInOrganization). */
	public static boolean isUniqueInOrganization() {
		try {
			return WTProperties.getLocalProperties().getProperty("wt.epm.cadNameUniqueInOrganization", false);
		} catch (IOException e) {
			return false;
		}
	}
}
