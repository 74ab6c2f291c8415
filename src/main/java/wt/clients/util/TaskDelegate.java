package wt.clients.util;

import java.applet.Applet;
import java.awt.Frame;

/** Carries out the client tasks on one kind of object; the factory finds the delegate for an object. */
public abstract class TaskDelegate {
	private Applet parentApplet;
	private Frame parentFrame;
	private Object object;

	public void setParentApplet(Applet applet) {
		parentApplet = applet;
	}

	public void setParentFrame(Frame frame) {
		parentFrame = frame;
	}

	public Frame getParentFrame() {
		return parentFrame;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public abstract void launchViewTask() throws TaskDelegateException;
}
