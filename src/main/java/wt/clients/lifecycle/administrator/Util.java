package wt.clients.lifecycle.administrator;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;

import wt.clients.gui.MessageDialog;
import wt.fc.ObjectIdentifier;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTRuntimeException;

/** Helpers of the lifecycle administrator: its container, its frame, and error dialogs. */
public class Util {
	/** The container named by the applet's containerOid, else the site's. */
	public static WTContainerRef getContext() {
		Applet applet = WTContext.getContext().getApplet();
		String oid = applet == null ? null : applet.getParameter("containerOid");
		try {
			return oid == null ? WTContainerHelper.getExchangeRef() : WTContainerRef.newWTContainerRef(ObjectIdentifier.newObjectIdentifier(oid));
		} catch (WTException e) {
			throw new WTRuntimeException(e);
		}
	}

	public static Frame getParentFrame(Component component) {
		while (component != null && !(component instanceof Frame))
			component = component.getParent();
		return (Frame) component;
	}

	public static void displayException(Component parent, Exception exception) {
		String text = exception.getLocalizedMessage();
		new MessageDialog(parent, "Error", true, text == null ? exception.toString() : text).setVisible(true);
	}

	/** Shows the message with the exception's own text under it. */
	public static void displayException(Exception exception, String message) {
		String text = exception.getLocalizedMessage();
		new MessageDialog(WTContext.getContext().getApplet(), "Error", true, text == null ? message : message + "\n" + text).setVisible(true);
	}
}
