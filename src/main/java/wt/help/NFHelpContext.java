/*
 * Publishes a description of whatever part of a window the mouse is over: entering the window or
 * leaving a registered component describes the topic, entering a component describes its part.
 * Each text comes from NFHelpSystem and is fired to listeners as TOOL_DESCRIPTION with the
 * previous text.
 */
package wt.help;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Tells its listeners, as property "HelpContext.toolDescription", the description of the part of a
 * window the mouse is on; off the parts it gives the window's own.
 */
public class NFHelpContext {
	public static final String TOOL_DESCRIPTION = "HelpContext.toolDescription";
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private final NFHelpSystem helpSystem;
	private final String topic;
	private String description;

	public NFHelpContext(Component window, NFHelpSystem helpSystem, String topic) {
		this.helpSystem = helpSystem;
		this.topic = topic;
		window.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent event) {
				describe(topic);
			}
		});
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void addComponentHelp(Component component, String part) {
		component.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent event) {
				describe(part);
			}

			public void mouseExited(MouseEvent event) {
				describe(topic);
			}
		});
	}

	private void describe(String part) {
		String old = description;
		description = helpSystem.getToolDescription(part);
		// PropertyChangeSupport skips the event when old and new are equal and non-null, so moving
		// between parts with the same text notifies no one, while two missing descriptions in a
		// row still fire.
		listeners.firePropertyChange(TOOL_DESCRIPTION, old, description);
	}
}
