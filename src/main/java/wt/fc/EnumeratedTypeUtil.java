package wt.fc;

import wt.util.WTInvalidParameterException;

public class EnumeratedTypeUtil {
	/**
	 * The value named by a class-qualified string such as "wt.lifecycle.State.RELEASED"; null for
	 * null. A string that names no enumerated class or no value of it is refused.
	 */
	public static EnumeratedType toEnumeratedType(String qualified) throws WTInvalidParameterException {
		if (qualified == null)
			return null;
		for (int dot = qualified.lastIndexOf('.'); dot > 0; dot = qualified.lastIndexOf('.', dot - 1)) {
			Class type;
			try {
				type = Class.forName(qualified.substring(0, dot));
			} catch (ClassNotFoundException | LinkageError e) {
				continue;
			}
			if (!EnumeratedType.class.isAssignableFrom(type))
				break;
			return EnumeratedType.toEnumeratedType(qualified.substring(dot + 1), type);
		}
		throw new WTInvalidParameterException("\"" + qualified + "\" names no enumerated value");
	}
}
