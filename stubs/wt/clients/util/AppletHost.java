/*
 * Stand-in for the browser and its Java plug-in that host an applet: it gives the applet its
 * parameters (name=value arguments), an AppletContext that prints each document it is asked to show,
 * and a Frame as its page; it calls init() and start(), and stop() and destroy() when the window
 * closes. Start: java wt.clients.util.AppletHost <applet class> [name=value ...]
 */
package wt.clients.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext {
	private final Applet applet;
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final Map<String, InputStream> streams = new HashMap<String, InputStream>();
	private boolean active;

	public static void main(String[] args) throws ReflectiveOperationException {
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		open(applet, Arrays.copyOfRange(args, 1, args.length));
	}

	/** Puts the applet in a window of its own and starts it; gives back the window. */
	public static Frame open(Applet applet, String... parameters) {
		return new AppletHost(applet, parameters).show();
	}

	private AppletHost(Applet applet, String[] parameters) {
		this.applet = applet;
		for (String parameter : parameters) {
			int equals = parameter.indexOf('=');
			if (equals < 0)
				throw new IllegalArgumentException("Not name=value: " + parameter);
			this.parameters.put(parameter.substring(0, equals), parameter.substring(equals + 1));
		}
	}

	private Frame show() {
		Frame frame = new Frame(applet.getClass().getSimpleName());
		applet.setStub(this);
		frame.add(applet);
		frame.setSize(400, 300);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				active = false;
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		frame.setVisible(true);
		applet.init();
		active = true;
		applet.start();
		frame.validate();
		return frame;
	}

	public boolean isActive() {
		return active;
	}

	// No page: the applet's classes are its document and code base.
	public URL getDocumentBase() {
		return getCodeBase();
	}

	public URL getCodeBase() {
		return applet.getClass().getProtectionDomain().getCodeSource().getLocation();
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return name.equals(parameters.get("name")) ? applet : null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url) {
		System.out.println("showDocument " + url);
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " in " + target);
	}

	public void showStatus(String status) {
		System.out.println("status " + status);
	}

	public void setStream(String key, InputStream stream) {
		if (stream == null)
			streams.remove(key);
		else
			streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return streams.get(key);
	}

	public Iterator<String> getStreamKeys() {
		return streams.keySet().iterator();
	}
}
