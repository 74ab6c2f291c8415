package wt.clients.workflow.initiate;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;

/** Stands for the applet that starts a workflow within another applet: it has that one's parameters, page and browser. */
public class InitiateWorkflowApplet extends Applet {
	static final long serialVersionUID = 1;
	private final Applet host;

	public InitiateWorkflowApplet(Applet host) {
		this.host = host;
	}

	public String getParameter(String name) {
		return host.getParameter(name);
	}

	public AppletContext getAppletContext() {
		return host.getAppletContext();
	}

	public URL getCodeBase() {
		return host.getCodeBase();
	}

	public URL getDocumentBase() {
		return host.getDocumentBase();
	}
}
