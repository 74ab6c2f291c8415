package wt.workflow;

import wt.util.WTException;

/** A workflow error; once reported to the engine it is marked registered, so it is reported once. */
public class WfException extends WTException {
	static final long serialVersionUID = 1;
	private boolean registered;

	public WfException(Throwable cause) {
		super(cause);
	}

	public WfException(String resource, String key, Object[] args) {
		super(resource, key, args);
	}

	public WfException(Throwable cause, String resource, String key, Object[] args) {
		super(cause, resource, key, args);
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}
}
