package wt.clients.beans;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SymKey extends KeyAdapter {
	/**
	 * Only keys typed in locationTextField are forwarded.
	 */
	public void keyTyped(KeyEvent event) {
		Object object = event.getSource();
		if (object == locationTextField) {
			locationTextField_KeyTyped(event);
		}
	}

	public void keyPressed(KeyEvent event) {
		Object object = event.getSource();
		// Only key presses on browseButton are forwarded.
		if (object == browseButton) {
			browseButton_KeyPressed(event);
		}
	}
}
