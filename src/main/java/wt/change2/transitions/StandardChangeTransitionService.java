/*
 * Implements the change transition service, adding no members of its own.
 */
package wt.change2.transitions;

public class StandardChangeTransitionService implements ChangeTransitionService {
}
