package wt.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The context a client runs in; it gives the locale that messages are shown in. An applet registers
 * a context of its own with a thread group; a thread finds the context chosen for it, else the one
 * of its thread group, else the one started last, else the plain context without an applet.
 */
public class WTContext {
	private static final WTContext context = new WTContext();
	private static final List<WTContext> registered = new ArrayList<WTContext>();
	private static final ThreadLocal<WTContext> chosen = new ThreadLocal<WTContext>();
	private static WTContext current;
	private Applet applet;
	private ThreadGroup threadGroup;
	private Locale locale;

	public static synchronized void init(Applet applet) {
		WTContext added = new WTContext();
		added.applet = applet;
		added.threadGroup = new ThreadGroup(applet.getClass().getName());
		added.locale = applet.getLocale();
		registered.add(added);
		current = added;
	}

	public static synchronized WTContext getContext() {
		WTContext found = chosen.get();
		if (found == null)
			found = inGroup(Thread.currentThread().getThreadGroup());
		if (found == null)
			found = current;
		return found == null ? context : found;
	}

	/** The applet's own context, else the one the thread would find. */
	public static synchronized WTContext getContext(Applet applet) {
		for (WTContext each : registered)
			if (each.applet == applet)
				return each;
		return getContext();
	}

	/** The context registered for the thread group or one of its parents, else null. */
	public static synchronized WTContext getContext(ThreadGroup group) {
		return inGroup(group);
	}

	/** Chooses, for this thread, the context of the thread group; null takes the choice back. */
	public static synchronized void setContextGroup(ThreadGroup group) {
		chosen.set(inGroup(group));
	}

	/** Chooses, for this thread, the context of the applet; null takes the choice back. */
	public static synchronized void setContext(Applet applet) {
		chosen.set(applet == null ? null : getContext(applet));
	}

	/** Chooses, for this thread, the context of the applet that the component (a frame) holds. */
	public static synchronized void setContext(Component component) {
		WTContext found = null;
		for (WTContext each : registered)
			for (Component in = each.applet; in != null && found == null; in = in.getParent())
				if (in == component)
					found = each;
		chosen.set(found);
	}

	private static WTContext inGroup(ThreadGroup group) {
		for (; group != null; group = group.getParent())
			for (WTContext each : registered)
				if (each.threadGroup == group)
					return each;
		return null;
	}

	public void start() {
		synchronized (WTContext.class) {
			current = this;
		}
	}

	public void stop() {
		synchronized (WTContext.class) {
			if (current == this)
				current = null;
		}
	}

	/** Ends the context when the applet is the one it was registered for. */
	public void destroy(Applet applet) {
		synchronized (WTContext.class) {
			if (applet == this.applet && registered.remove(this) && current == this)
				current = null;
		}
	}

	public Applet getApplet() {
		return applet;
	}

	/** The browser that holds the context's applet; none without an applet. */
	public AppletContext getAppletContext() {
		return applet == null ? null : applet.getAppletContext();
	}

	/** The parameter of the context's applet; none without an applet. */
	public String getParameter(String name) {
		return applet == null ? null : applet.getParameter(name);
	}

	public ThreadGroup getThreadGroup() {
		return threadGroup;
	}

	public Locale getLocale() {
		return locale == null ? Locale.getDefault() : locale;
	}

	/** Shows the page in the browser that holds the context's applet. */
	public void showDocument(URL url) {
		if (applet != null)
			applet.getAppletContext().showDocument(url);
	}
}
