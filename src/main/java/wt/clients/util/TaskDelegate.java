package wt.clients.util;

import java.applet.Applet;
import java.awt.Frame;

import wt.util.WTException;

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

	// A delegate offers only the tasks its kind of object has; the others are refused.
	public void launchCreateTask() throws WTException {
		throw refused("create");
	}

	public void launchUpdateTask() throws WTException {
		throw refused("update");
	}

	public void launchDeleteTask() throws WTException {
		throw refused("delete");
	}

	private TaskDelegateException refused(String task) {
		return new TaskDelegateException(getClass().getSimpleName() + " offers no " + task + " task");
	}
}
