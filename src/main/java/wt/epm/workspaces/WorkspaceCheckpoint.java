/*
 * Defines the persisted link from a workspace, role A, to its checkpoint, role B.
 * StandardEPMBaselineService follows it from a workspace by CHECKPOINT_ROLE.
 */
package wt.epm.workspaces;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;

/** Joins a workspace to its checkpoint. */
@GenAsBinaryLink(roleA = @GeneratedRole(name = "workspace", type = EPMWorkspace.class),
	roleB = @GeneratedRole(name = "checkpoint", type = EPMCheckpoint.class))
public class WorkspaceCheckpoint extends ObjectToObjectLink {
	static final long serialVersionUID = 1;
	public static final String WORKSPACE_ROLE = "workspace";
	public static final String CHECKPOINT_ROLE = "checkpoint";

	public static WorkspaceCheckpoint newWorkspaceCheckpoint(EPMWorkspace workspace, EPMCheckpoint checkpoint) throws WTException {
		WorkspaceCheckpoint link = new WorkspaceCheckpoint();
		// The workspace is passed first so that it fills role A and the checkpoint fills role B.
		link.initialize(workspace, checkpoint);
		return link;
	}
}
