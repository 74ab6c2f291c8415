package wt.clients.workflow.definer;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import wt.clients.gui.MessageDialog;
import wt.fc.ReferenceFactory;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.util.WTContext;
import wt.util.WTException;

/** Helpers of the workflow template editor: its container, frames, error dialogs, help and labels. */
public class Util {
	static final String RESOURCE = "wt.clients.workflow.definer.DefinerRB";

	/** The container named by the applet's containerOid, else the one objects go to when none is named. */
	public static WTContainerRef getContext() throws WTException {
		Applet applet = WTContext.getContext().getApplet();
		String oid = applet == null ? null : applet.getParameter("containerOid");
		if (oid == null || oid.isEmpty())
			return WTContainerHelper.service.getClassicRef();
		return WTContainerRef.newWTContainerRef((WTContainer) new ReferenceFactory().getReference(oid).getObject());
	}

	public static Frame getParentFrame(Component component) {
		while (component != null && !(component instanceof Frame))
			component = component.getParent();
		return (Frame) component;
	}

	public static void displayException(Component parent, Exception exception) {
		String text = exception.getLocalizedMessage();
		ResourceBundle rb = ResourceBundle.getBundle(RESOURCE, WTContext.getContext().getLocale());
		new MessageDialog(parent, rb.getString("182"), true, text == null ? exception.toString() : text).setVisible(true);
	}

	/** Shows the help page of the topic, from the OnlineHelp folder of the applet's code base. */
	public static void showHelp(String topic) {
		Applet applet = WTContext.getContext().getApplet();
		try {
			applet.getAppletContext().showDocument(new URL(applet.getCodeBase(), "OnlineHelp/" + topic + ".html"), "help");
		} catch (MalformedURLException e) {
			displayException(applet, e);
		}
	}

	/** Labels the box with the localized name of the class's attribute; an attribute the class lacks is refused. */
	public static void setLabel(Checkbox box, ClassInfo info, String attribute) throws WTIntrospectionException {
		info.getPropertyDescriptor(attribute);
		try {
			box.setLabel(ResourceBundle.getBundle(RESOURCE, WTContext.getContext().getLocale()).getString(attribute));
		} catch (MissingResourceException e) {
			box.setLabel(attribute);
		}
	}
}
