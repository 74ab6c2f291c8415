package wt.epm.interfaces;

/** An object that may be brought into a workspace and tracked there. */
public interface WorkspaceTrackable extends Trackable {
}
