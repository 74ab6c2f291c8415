package wt.help;

import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The help of one window: its pages lie in a directory below the code base, and its bundle names the
 * page of each topic ("Help/<topic>") and describes each part of the window ("Desc/<part>"). Pages
 * are shown by the browser, in a window named after the help.
 */
public class NFHelpSystem {
	private final String name;
	private final AppletContext context;
	private final URL base;
	private final ResourceBundle resources;

	public NFHelpSystem(String name, AppletContext context, URL codeBase, String directory, ResourceBundle resources) throws MalformedURLException {
		this.name = name;
		this.context = context;
		this.base = new URL(codeBase, directory.endsWith("/") ? directory : directory + "/");
		this.resources = resources;
	}

	public URL getHelpURL(String topic) throws MalformedURLException {
		return new URL(base, resources.getString("Help/" + topic));
	}

	public void showHelp(String topic) {
		try {
			context.showDocument(getHelpURL(topic), name);
		} catch (MalformedURLException | MissingResourceException e) {
			context.showStatus(e.getLocalizedMessage());
		}
	}

	/** The description of the part, or none. */
	public String getToolDescription(String part) {
		try {
			return resources.getString("Desc/" + part);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
