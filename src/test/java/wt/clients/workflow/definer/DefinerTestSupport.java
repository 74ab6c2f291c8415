/*
 * Drives the template editor applet for the definer tests. open starts it in AppletHost with an
 * action and a value, and run hands it an action with the selected objects as an "OR:" id list,
 * then waits for the threads it started. closeAll tears every window down after a test, and
 * template stores a process template with named assigned activities through Client.store. type
 * answers a text prompt from a second thread, so the caller's thread can block on the action that
 * raises the prompt; the caller joins the returned thread.
 */
package wt.clients.workflow.definer;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;

import wt.clients.Windows;
import wt.clients.util.AppletHost;
import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.folder.FolderHelper;
import wt.util.WTException;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfAssignedActivityTemplate;
import wt.workflow.definer.WfProcessTemplate;

/** Starts the editor applet in its host, stores templates, and answers the editor's questions. */
class DefinerTestSupport {
	static WfTemplateEditorApplet open(String action, String value) {
		WfTemplateEditorApplet applet = new WfTemplateEditorApplet();
		AppletHost.open(applet, "runningWithJavaWebStart=true", "actionName=" + action, "value=" + value);
		return applet;
	}

	/** Runs the action and waits for the threads it starts to end. */
	static void run(WfTemplateEditorApplet applet, String action, Persistable... selected) throws InterruptedException {
		applet.doAction(action, oids(selected));
		// Polls at most 300 times at 100 ms, about 30 seconds, and returns early once the applet's
		// thread group has no live threads; at the limit it returns silently even if threads still
		// run.
		for (int tries = 0; applet.threadGroup.activeCount() > 0 && tries < 300; tries++)
			Thread.sleep(100);
	}

	static void closeAll() {
		// A closing event goes first to each displayable applet host frame, so its own close
		// handling runs, before every window is disposed below.
		for (Window window : Window.getWindows())
			if (window instanceof Frame && "WfTemplateEditorApplet".equals(((Frame) window).getTitle()) && window.isDisplayable())
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		for (Window window : Window.getWindows())
			window.dispose();
	}

	/** A stored template in the folder, with assigned activities of the names. */
	static WfProcessTemplate template(String name, String folder, String... activities) throws WTException {
		WfProcessTemplate template = WfProcessTemplate.newWfProcessTemplate(name);
		ArrayList<WfActivityTemplate> list = new ArrayList<WfActivityTemplate>();
		for (String activity : activities)
			list.add(WfAssignedActivityTemplate.newWfAssignedActivityTemplate(template, activity));
		return Client.store(template, list, FolderHelper.service.getFolder(folder));
	}

	static String oids(Persistable... objects) {
		ArrayList<String> oids = new ArrayList<String>();
		// Each object becomes "OR:" plus its identifier string; two objects give
		// "OR:<id1>,OR:<id2>", and no objects give an empty string.
		for (Persistable object : objects)
			oids.add("OR:" + PersistenceHelper.getObjectIdentifier(object).getStringValue());
		return String.join(",", oids);
	}

	static String[] names(java.util.List<? extends WfActivityTemplate> activities) {
		return activities.stream().map(WfActivityTemplate::getName).toArray(String[]::new);
	}

	/** Types the text into the question of the title, from another thread, and presses OK. */
	static Thread type(String title, String text) {
		Thread thread = new Thread(() -> {
			Dialog dialog = (Dialog) Windows.waitFor(title);
			// Only the first TextField of the dialog is filled.
			Windows.all(dialog, TextField.class).get(0).setText(text);
			Windows.press(dialog, "OK");
		});
		thread.start();
		return thread;
	}

	static String items(java.awt.List list) {
		return Arrays.toString(list.getItems());
	}
}
