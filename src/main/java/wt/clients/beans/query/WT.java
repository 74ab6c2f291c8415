/*
 * Shows a text in a MessageDialog titled "Message", modal or not as asked.
 */
package wt.clients.beans.query;

import java.awt.Component;

import wt.clients.gui.MessageDialog;

public class WT {
	public static void showMessageDialog(Component parent, boolean modal, String text) {
		new MessageDialog(parent, "Message", modal, text).setVisible(true);
	}
}
