package wt.session;

/** A thread that runs its work in the session context it was given. */
public class SessionThread extends Thread {
	private final SessionContext context;

	public SessionThread(Runnable target, SessionContext context) {
		super(target);
		this.context = context;
	}

	public void run() {
		SessionContext.setContext(context);
		try {
			super.run();
		} finally {
			SessionContext.setContext(null);
		}
	}
}
