package wt.change2.transitions;

/** The service behind the change transitions; none of its members is called yet. */
public interface ChangeTransitionService {
}
