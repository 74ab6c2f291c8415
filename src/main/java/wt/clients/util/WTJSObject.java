package wt.clients.util;

import java.applet.Applet;

import wt.util.WTException;

/** Reaches the browser page that holds an applet, through the browser's JavaScript bridge. */
public class WTJSObject {
	/** The page's window object; outside a browser there is none, and this throws. */
	public static Object getWindow(Applet applet) throws WTException {
		try {
			return Class.forName("netscape.javascript.JSObject").getMethod("getWindow", Applet.class).invoke(null, applet);
		} catch (ReflectiveOperationException e) {
			throw new WTException(e, "No browser page holds the applet");
		}
	}
}
