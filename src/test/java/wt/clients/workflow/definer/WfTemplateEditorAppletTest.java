/*
 * Drives the workflow template editor applet through real windows and dialogs. The first test
 * opens it with a view action and selected template references, reads the frame that results, and
 * closes the host frame. The second opens two editors for different containers; the second gets a
 * warning and stays unloaded. The third feeds status maps to the two externalize-report methods
 * and reads each dialog they raise. Windows are closed after every test, so a dialog left by one
 * test cannot satisfy a title lookup in the next.
 */
package wt.clients.workflow.definer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static wt.clients.workflow.definer.DefinerTestSupport.*;

import java.awt.Button;
import java.awt.Frame;
import java.awt.List;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

import wt.clients.Windows;
import wt.clients.util.AppletHost;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.util.WTContext;
import wt.workflow.definer.WfProcessTemplate;

public class WfTemplateEditorAppletTest {
	@After
	public void closeWindows() {
		// Runs after each test, including failed ones, so frames and dialogs it left open do not
		// stay around for later tests that look windows up by title.
		closeAll();
	}

	@Test
	public void startRunsTheActionOfItsParametersAndClosingTheWindowEndsTheContext() throws Exception {
		WfProcessTemplate template = template("Applet Review", "/Workflows/Applet", "Check", "Approve");
		// The applet is opened with the view action and the template's reference string, and it
		// must then be the applet that its own context reports.
		WfTemplateEditorApplet applet = open("VIEWwfprocesstemplate", oids(template));
		assertSame(applet, WTContext.getContext(applet).getApplet());
		// The view frame is titled with the template name followed by its first iteration
		// identity, A.1.
		Frame view = (Frame) Windows.waitFor("Applet Review A.1");
		// The first list shows each activity in template order, with its class name in
		// parentheses, and the frame's only button is labelled Open.
		assertEquals("[Check (WfAssignedActivityTemplate), Approve (WfAssignedActivityTemplate)]", items(Windows.all(view, List.class).get(0)));
		assertEquals("[Open]", Windows.all(view, Button.class).stream().map(Button::getLabel).toList().toString());
		// a selection that cannot be read leaves the action no templates, not the ones it had
		applet.doAction("viewWfProcessTemplate", oids(template) + ",OR:wt.workflow.definer.WfProcessTemplate:0");
		assertTrue(applet.wfTemplatesHashTable.isEmpty());
		// The closed flag is static, so it is shared by every applet instance; it reads false
		// until the setter changes it.
		assertFalse(WfTemplateEditorApplet.isClosed());
		WfTemplateEditorApplet.setClosed(true);
		assertTrue(WfTemplateEditorApplet.isClosed());

		// Sending WINDOW_CLOSING to the host frame does what a user closing it would do, and
		// afterwards the current context no longer resolves to this applet.
		Frame host = (Frame) Windows.waitFor("WfTemplateEditorApplet");
		host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
		assertNotSame(applet, WTContext.getContext().getApplet());
	}

	@Test
	public void aSecondEditorForAnotherContainerIsWarnedOffAndLeftUnloaded() throws Exception {
		// Two saved containers give each editor its own containerOid parameter.
		WTContainer one = (WTContainer) PersistenceHelper.manager.save(WTContainer.newWTContainer("Workflow One"));
		WTContainer two = (WTContainer) PersistenceHelper.manager.save(WTContainer.newWTContainer("Workflow Two"));
		WfTemplateEditorApplet first = new WfTemplateEditorApplet();
		AppletHost.open(first, "containerOid=" + oids(one), "boot_class=wt/clients/workflow/definer/WfTemplateEditorApplet", "runningWithJavaWebStart=true",
				"actionName=viewWfProcessTemplate");
		// Opening the first editor makes its container the object of the shared client context.
		assertEquals(one, Util.getContext().getObject());
		StringBuilder warning = new StringBuilder();
		// The answering thread is started before the second editor opens. It presses OK on the
		// warning dialog and copies the dialog's text into the builder, and the join makes the
		// test wait for that.
		Thread reader = Windows.answer("Warning", "OK", warning);
		WfTemplateEditorApplet second = new WfTemplateEditorApplet();
		AppletHost.open(second, "containerOid=" + oids(two), "runningWithJavaWebStart=true", "actionName=viewWfProcessTemplate");
		reader.join();
		assertEquals("workflow administrator is opened in another context. Please finish the work and close it before start this window.", warning.toString());
		// The second applet's context still resolves to the first applet, and its rb field was
		// never set.
		assertSame(first, WTContext.getContext(second).getApplet());
		assertNull(second.rb);
	}

	@Test
	public void externalizingIsReportedByTheStatusOfTheTemplateOrOfAllIterations() throws Exception {
		// The applet is opened with the action "none" and no selection, so only the report methods
		// are exercised.
		WfTemplateEditorApplet applet = open("none", "");
		HashMap<String, String> statuses = new HashMap<String, String>();
		statuses.put("Approve", "NO_EXPRESSIONS");
		statuses.put("Review", "SUCCESS");
		// With statuses Approve=NO_EXPRESSIONS and Review=SUCCESS, one success is enough for the
		// success report. Once both are NO_EXPRESSIONS, the report says no expressions are held. A
		// SOME_MODIFICATION_ status is shown word for word.
		applet.showStatusMessageExtLatestIteration(statuses, "Approve");
		assertEquals("The expressions were externalized.", report("Externalize Expressions"));
		statuses.put("Review", "NO_EXPRESSIONS");
		applet.showStatusMessageExtLatestIteration(statuses, "Approve");
		assertEquals("The selected templates hold no expressions.", report("Externalize Expressions"));
		statuses.put("Approve", "SOME_MODIFICATION_Approve router does not compile");
		applet.showStatusMessageExtLatestIteration(statuses, "Approve");
		assertEquals("SOME_MODIFICATION_Approve router does not compile", report("Externalize Expressions"));
		statuses.put("Approve", "PENDING");
		applet.showStatusMessageExtLatestIteration(statuses, "Approve");

		statuses.clear();
		statuses.put("A", "SUCCESS_x");
		statuses.put("B", "FAILURE");
		// For all iterations, a status starting with SUCCESS next to a FAILURE gives the
		// partial-success text, and FAILURE alone gives an Error dialog.
		applet.showStatusMessageExtAllIterations(statuses, "A");
		assertEquals("The expressions were externalized, but some of them do not compile.", report("Externalize Expressions"));
		statuses.remove("A");
		applet.showStatusMessageExtAllIterations(statuses, "B");
		assertEquals("The expressions could not be externalized.", report("Error"));
		applet.showStatusMessageExtAllIterations(new HashMap<String, String>(), "B");
		// Every report above disposed its dialog. If any dialog is still showing, it came from the
		// PENDING status or the empty map, and this loop checks that neither raised one.
		for (Window window : Window.getWindows())
			assertFalse(window.isShowing() && window instanceof java.awt.Dialog);
	}

	/**
	 * Waits for the dialog with the given title and disposes of it before returning its label
	 * text, so no report dialog stays open.
	 */
	private static String report(String title) {
		Window dialog = Windows.waitFor(title);
		dialog.dispose();
		return Windows.labels(dialog);
	}
}
