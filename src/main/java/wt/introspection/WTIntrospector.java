/*
 * Caches one ClassInfo per Class in a static map and creates each entry on its first request;
 * nothing here ever removes an entry.
 */
package wt.introspection;

import java.util.HashMap;
import java.util.Map;

/** Hands out the class information read from the model annotations, one per class. */
public class WTIntrospector {
	private static final Map<Class, ClassInfo> infos = new HashMap<Class, ClassInfo>();

	public static ClassInfo getClassInfo(String classname) throws WTIntrospectionException {
		try {
			// An unknown class name raises WTIntrospectionException with message key "0" and the
			// name as its argument.
			return getClassInfo(Class.forName(classname));
		} catch (ClassNotFoundException e) {
			throw new WTIntrospectionException(ClassInfo.RESOURCE, "0", new Object[] { classname });
		}
	}

	public static synchronized ClassInfo getClassInfo(Class type) throws WTIntrospectionException {
		ClassInfo info = infos.get(type);
		if (info == null) {
			info = new ClassInfo(type);
			infos.put(type, info);
		}
		return info;
	}

	static synchronized ClassInfo[] getKnownInfos() {
		// Copies the values while holding the lock, so callers can iterate over them while other
		// threads add infos.
		return infos.values().toArray(new ClassInfo[0]);
	}
}
