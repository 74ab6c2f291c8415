package wt.project;

/** Something whose roles are played by participants, such as a project. */
public interface RoleHolder {
}
