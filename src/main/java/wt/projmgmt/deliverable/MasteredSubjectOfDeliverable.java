package wt.projmgmt.deliverable;

/** A master that may be the subject of a project deliverable. */
public interface MasteredSubjectOfDeliverable {
}
