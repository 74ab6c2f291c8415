package wt.clients.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import wt.util.WTRuntimeException;

/**
 * Finds the task delegate of a class, or of an object's class, in taskDelegates.properties on the
 * classpath (class name = delegate class name); a class without an entry takes its superclass's.
 */
public class TaskDelegateFactory {
	private static Properties delegates;

	public static TaskDelegate instantiateTaskDelegate(Object object) {
		try {
			for (Class type = object instanceof Class ? (Class) object : object.getClass(); type != null; type = type.getSuperclass()) {
				String name = delegates().getProperty(type.getName());
				if (name != null)
					return (TaskDelegate) Class.forName(name).getDeclaredConstructor().newInstance();
			}
			return null;
		} catch (IOException | ReflectiveOperationException e) {
			throw new WTRuntimeException(e);
		}
	}

	private static synchronized Properties delegates() throws IOException {
		if (delegates == null) {
			Properties loaded = new Properties();
			try (InputStream in = TaskDelegateFactory.class.getResourceAsStream("/taskDelegates.properties")) {
				loaded.load(in);
			}
			delegates = loaded;
		}
		return delegates;
	}
}
