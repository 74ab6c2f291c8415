package wt.session;

/** The session a server thread works in; each thread has its own. */
public class SessionContext {
	private static final ThreadLocal<SessionContext> current = new ThreadLocal<SessionContext>();

	public static SessionContext getContext() {
		return current.get();
	}

	static void setContext(SessionContext context) {
		if (context == null)
			current.remove();
		else
			current.set(context);
	}
}
