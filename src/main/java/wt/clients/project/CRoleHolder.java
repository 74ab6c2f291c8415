package wt.clients.project;

import wt.project.RoleHolder;
import wt.util.WTException;

/** Client-side holder of a role holder, with whether it was made here and whether it has unsaved changes. */
public class CRoleHolder {
	protected RoleHolder roleHolder;
	private boolean created;
	private boolean modified;

	public CRoleHolder() {
	}

	public CRoleHolder(RoleHolder roleHolder) throws WTException {
		this.roleHolder = roleHolder;
	}

	public RoleHolder getRoleHolder() {
		return roleHolder;
	}

	public boolean isCreated() {
		return created;
	}

	public void setCreated(boolean created) {
		this.created = created;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
