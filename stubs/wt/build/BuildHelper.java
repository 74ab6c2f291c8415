/*
 * Stand-in for the build service's marks: the build service marks the targets it has built in the
 * current request's method context, in the set under MARKED_AS_BUILT.
 */
package wt.build;

import java.util.Collection;

import wt.method.MethodContext;

public class BuildHelper {
	public static final String MARKED_AS_BUILT = "BuildService.MarkedAsBuilt";

	public static boolean isMarkedAsBuilt(BuildableObject target) {
		Object marked = MethodContext.getContext().get(MARKED_AS_BUILT);
		return marked instanceof Collection && ((Collection) marked).contains(target);
	}
}
