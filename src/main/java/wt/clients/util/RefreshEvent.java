package wt.clients.util;

import java.util.EventObject;

/** An object was created (action CREATE) or changed (action UPDATE) by the source. */
public class RefreshEvent extends EventObject {
	static final long serialVersionUID = 1;
	public static final int CREATE = 0;
	public static final int UPDATE = 1;
	private final int action;
	private final Object target;

	public RefreshEvent(Object source, int action, Object target) {
		super(source);
		this.action = action;
		this.target = target;
	}

	public int getAction() {
		return action;
	}

	public Object getTarget() {
		return target;
	}
}
