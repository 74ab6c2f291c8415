package wt.method;

import java.util.Hashtable;

/** The values that the current request's thread carries for the services it calls. */
public class MethodContext extends Hashtable<Object, Object> {
	static final long serialVersionUID = 1;
	private static final ThreadLocal<MethodContext> contexts = ThreadLocal.withInitial(MethodContext::new);

	public static MethodContext getContext() {
		return contexts.get();
	}
}
