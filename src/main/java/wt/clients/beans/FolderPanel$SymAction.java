package wt.clients.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymAction implements ActionListener {
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		// Only browseButton actions are forwarded; other sources are ignored.
		if (object == browseButton) {
			browseButton_ActionPerformed(event);
		}
	}
}
