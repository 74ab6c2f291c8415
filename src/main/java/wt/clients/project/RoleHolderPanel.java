package wt.clients.project;

import java.applet.Applet;
import java.awt.Panel;

/** A panel on the roles of a role holder, within the applet that shows it. */
public class RoleHolderPanel extends Panel {
	static final long serialVersionUID = 1;
	private Applet applet;

	public Applet getApplet() {
		return applet;
	}

	public void setApplet(Applet applet) {
		this.applet = applet;
	}
}
