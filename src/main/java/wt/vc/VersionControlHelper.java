/*
 * Reads iteration and version identifiers through their info objects, giving null when the info is
 * absent, and builds a new master by reflection for an iteration's class.
 */
package wt.vc;

import java.lang.reflect.InvocationTargetException;

import wt.introspection.WTIntrospector;
import wt.util.WTException;

public class VersionControlHelper {
	public static IterationIdentifier getIterationIdentifier(Iterated iteration) {
		IterationInfo info = iteration.getIterationInfo();
		return info == null ? null : info.getIdentifier();
	}

	public static VersionIdentifier getVersionIdentifier(Versioned version) throws VersionControlException {
		VersionInfo info = version.getVersionInfo();
		return info == null ? null : info.getIdentifier();
	}

	/**
	 * A new master of the class the iteration's "master" role names, made by that class's
	 * factory new<Class>().
	 */
	public static Mastered newMasterFor(Iterated iteration) throws WTException {
		// Introspection finds the class on the other side of the iteration's "master" role; for a
		// master class named Foo the static no-argument method looked up is newFoo.
		Class type = WTIntrospector.getClassInfo(iteration.getClass()).getOtherSideRole("master").getValidClass();
		try {
			return (Mastered) type.getMethod("new" + type.getSimpleName()).invoke(null);
		} catch (InvocationTargetException e) {
			// A WTException from inside the factory is rethrown as it is; any other failure is
			// wrapped with its own cause rather than the reflective wrapper.
			throw e.getCause() instanceof WTException ? (WTException) e.getCause() : new VersionControlException(e.getCause());
		} catch (ReflectiveOperationException e) {
			// Covers a missing factory method or one that cannot be reached.
			throw new VersionControlException(e);
		}
	}
}
