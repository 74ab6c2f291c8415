package wt.clients.workflow.definer;

import java.util.Enumeration;

import wt.util.WTContext;
import wt.util.WTThread;

/**
 * An action of the template editor on its own thread, in the applet's context: by default it acts on
 * each selected template in turn, shows what fails and goes on with the next, and frees the page at
 * the end.
 */
abstract class TemplateActionThread extends WTThread {
	final WfTemplateEditorApplet applet;

	TemplateActionThread(WfTemplateEditorApplet applet) {
		super(applet);
		this.applet = applet;
	}

	public void run() {
		WTContext.setContextGroup(applet.threadGroup);
		try {
			act();
		} catch (Exception e) {
			Util.displayException(applet, e);
		} finally {
			WTContext.setContextGroup(null);
			Client.freeMe(applet);
		}
	}

	void act() throws Exception {
		if (applet.wfTemplatesHashTable == null)
			return;
		for (Enumeration e = applet.wfTemplatesHashTable.elements(); e.hasMoreElements();) {
			try {
				act((ProcessInfo) e.nextElement());
			} catch (Exception exception) {
				Util.displayException(applet, exception);
			}
		}
	}

	void act(ProcessInfo info) throws Exception {
	}
}
