package wt.util;

import java.applet.Applet;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** A thread that runs in the thread group of an applet's context, so work on it finds that context. */
public class WTThread extends Thread {
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	/** A thread in the group of the context the caller finds. */
	public WTThread() {
		this(WTContext.getContext().getThreadGroup());
	}

	public WTThread(Applet applet) {
		super(WTContext.getContext(applet).getThreadGroup(), (Runnable) null);
	}

	/** A thread in the group; in the caller's group when it is null. */
	public WTThread(ThreadGroup group) {
		super(group, (Runnable) null);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}
}
