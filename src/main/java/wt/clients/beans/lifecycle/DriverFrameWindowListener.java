package wt.clients.beans.lifecycle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the test frame when its window is closed. */
class DriverFrameWindowListener extends WindowAdapter {
	private final DriverFrame frame;

	DriverFrameWindowListener(DriverFrame frame) {
		this.frame = frame;
	}

	public void windowClosing(WindowEvent event) {
		frame.dispose();
	}
}
