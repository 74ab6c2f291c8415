/*
 * Drives the lifecycle administrator applet inside an AppletHost frame against the persistence
 * layer. The tests check that starting the applet registers it in the WTContext and opens one view
 * window per selected template. They also check that a second applet for another container is
 * stopped with a modal warning. The `save` and `oid` helpers wrap PersistenceHelper for any
 * persistable, `waitForWindow` polls open windows by title, and `labels` gathers label texts
 * recursively. Windows are looked up by title, so the @After step disposes every window to keep
 * one test's frames from matching in the next.
 */
package wt.clients.lifecycle.administrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

import wt.clients.util.AppletHost;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.lifecycle.LifeCycleTemplate;
import wt.lifecycle.PhaseLink;
import wt.lifecycle.PhaseTemplate;
import wt.lifecycle.State;
import wt.util.WTContext;
import wt.util.WTException;

public class LifeCycleAdminAppletTest {

	@After
	public void disposeWindows() {
		for (Window window : Window.getWindows())
			window.dispose();
	}

	@Test
	public void startRegistersTheAppletAndViewsTheSelectedTemplates() throws Exception {
		LifeCycleTemplate basic = save(LifeCycleTemplate.newLifeCycleTemplate("Basic"));
		PersistenceHelper.manager.save(PhaseLink.newPhaseLink(basic, save(PhaseTemplate.newPhaseTemplate("Design", State.INWORK))));
		LifeCycleTemplate quick = save(LifeCycleTemplate.newLifeCycleTemplate("Quick"));

		LifeCycleAdminApplet applet = new LifeCycleAdminApplet();
		// The selected parameter carries one "OR:" prefix followed by comma-separated identifiers.
		Frame host = AppletHost.open(applet, "runningWithJavaWebStart=true", "actionName=viewLifeCycleTemplate",
				"selected=OR:" + oid(basic) + "," + oid(quick));
		assertTrue(host.isShowing());
		assertSame(applet, WTContext.getContext(applet).getApplet());

		// Component 1 of a view frame is the phase list; each entry shows the phase name with its
		// state display in parentheses.
		Frame basicView = (Frame) waitForWindow("Basic");
		assertArrayEquals(new String[] { "Design (In Work)" }, ((List) basicView.getComponent(1)).getItems());
		waitForWindow("Quick");

		// a selection that cannot be read leaves the action no templates, not the ones it had
		PersistenceHelper.manager.delete(quick);
		applet.doAction("viewLifeCycleTemplate", oid(basic) + "," + oid(quick));
		assertTrue(applet.lifecycleTemplatesList.isEmpty());

		host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
		// Closing the host frame unregisters the applet, so the default context no longer returns
		// it.
		assertNotSame(applet, WTContext.getContext().getApplet());

		// After the host is closed, reading the same selection throws WTException.
		try {
			applet.getSelectedLifeCycleTemplates(oid(basic) + "," + oid(quick));
			fail();
		} catch (WTException e) {
		}
	}

	@Test
	public void aSecondAppletForAnotherContainerIsWarnedOff() throws Exception {
		WTContainer one = save(WTContainer.newWTContainer("One"));
		WTContainer two = save(WTContainer.newWTContainer("Two"));
		LifeCycleAdminApplet first = new LifeCycleAdminApplet();
		Frame firstHost = AppletHost.open(first, "containerOid=OR:" + oid(one), "boot_class=wt/clients/lifecycle/administrator/LifeCycleAdminApplet",
				"runningWithJavaWebStart=true", "actionName=viewLifeCycleTemplate");

		// The warning is modal: read it and close it from another thread.
		AtomicReference<String> warning = new AtomicReference<String>();
		// The second AppletHost.open does not return while the modal warning is up, so this thread
		// must find and dispose the dialog for the test to go on.
		Thread reader = new Thread(() -> {
			Dialog dialog = (Dialog) waitForWindow("Warning");
			warning.set(labels(dialog).toString());
			dialog.dispose();
		});
		reader.start();
		LifeCycleAdminApplet second = new LifeCycleAdminApplet();
		Frame secondHost = AppletHost.open(second, "containerOid=OR:" + oid(two), "runningWithJavaWebStart=true", "actionName=viewLifeCycleTemplate");
		reader.join();
		// labels returns a list, so its toString wraps the single label text in brackets.
		assertEquals("[lifecycle administrator is opened in another context. Please finish the work and close it before start this window.]", warning.get());
		// The context of the refused second applet still resolves to the first applet.
		assertSame(first, WTContext.getContext(second).getApplet());

		secondHost.dispatchEvent(new WindowEvent(secondHost, WindowEvent.WINDOW_CLOSING));
		firstHost.dispatchEvent(new WindowEvent(firstHost, WindowEvent.WINDOW_CLOSING));
	}

	@SuppressWarnings("unchecked")
	private static <T> T save(Object object) throws WTException {
		return (T) PersistenceHelper.manager.save((wt.fc.Persistable) object);
	}

	private static String oid(Object object) {
		return PersistenceHelper.getObjectIdentifier((wt.fc.Persistable) object).getStringValue();
	}

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, matching Frame or Dialog titles among
	 * showing windows; an interrupt ends the wait early, and the method then fails with
	 * AssertionError.
	 */
	private static Window waitForWindow(String title) {
		for (int tries = 0; tries < 100; tries++) {
			for (Window window : Window.getWindows())
				if (window.isShowing() && title.equals(window instanceof Frame ? ((Frame) window).getTitle() : ((Dialog) window).getTitle()))
					return window;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		throw new AssertionError("No window " + title);
	}

	/**
	 * Walks nested containers depth first, so label texts come out in component order.
	 */
	private static ArrayList<String> labels(Container container) {
		ArrayList<String> texts = new ArrayList<String>();
		for (Component component : container.getComponents())
			if (component instanceof Label)
				texts.add(((Label) component).getText());
			else if (component instanceof Container)
				texts.addAll(labels((Container) component));
		return texts;
	}
}
