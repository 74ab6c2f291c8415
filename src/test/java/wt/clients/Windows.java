/*
 * Test helpers that find AWT windows by title, collect the components of one type in a container
 * tree, read label texts and press buttons by dispatching events. answer combines them on a new
 * thread, so a test can close a modal dialog that blocks the thread which opened it.
 */
package wt.clients;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

/** Finds the windows and components a test drives, and presses buttons. */
public class Windows {
	/**
	 * Polls every 100 ms for up to 100 tries, about ten seconds, for a showing Frame or Dialog
	 * with exactly this title. Other windows have no title and never match. An interrupt stops the
	 * wait early with the same AssertionError.
	 */
	public static Window waitFor(String title) {
		for (int tries = 0; tries < 100; tries++) {
			for (Window window : Window.getWindows())
				if (window.isShowing() && title.equals(window instanceof Frame ? ((Frame) window).getTitle() : window instanceof Dialog ? ((Dialog) window).getTitle() : null))
					return window;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		throw new AssertionError("No window " + title);
	}

	/** The components of the class in the container, in the order shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> ArrayList<T> all(Container container, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			// Depth first: a matching container is added before its own children.
			if (type.isInstance(component))
				found.add((T) component);
			if (component instanceof Container)
				found.addAll(all((Container) component, type));
		}
		return found;
	}

	public static String labels(Container container) {
		ArrayList<String> texts = new ArrayList<String>();
		for (Label label : all(container, Label.class))
			texts.add(label.getText());
		// Texts are joined by newlines; with no labels the result is an empty string.
		return String.join("\n", texts);
	}

	public static void press(Container container, String label) {
		for (Button button : all(container, Button.class))
			if (label.equals(button.getLabel())) {
				// Only the first button with this label gets the event, and its listeners run on
				// the calling thread.
				button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
				return;
			}
		throw new AssertionError("No button " + label);
	}

	/** Reads a modal dialog from another thread and closes it with the button. */
	public static Thread answer(String title, String button, StringBuilder text) {
		Thread thread = new Thread(() -> {
			Window dialog = waitFor(title);
			text.append(labels(dialog));
			press(dialog, button);
		});
		thread.start();
		// Callers can join the returned thread before reading the collected text.
		return thread;
	}
}
