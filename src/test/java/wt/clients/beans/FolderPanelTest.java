/*
 * Drives a FolderPanel in a shown frame. It checks that a backslash typed in the location field
 * becomes a slash while the Browse button leaves keys alone. Enter or an action on Browse opens
 * the modal folder chooser; choosing a folder and pressing OK sets both the location and the
 * folder, while closing the chooser keeps the earlier location. The after method disposes every
 * window so one test's frames do not reach the next.
 */
package wt.clients.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Frame;
import java.awt.List;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import org.junit.After;
import org.junit.Test;

import wt.clients.Windows;
import wt.folder.FolderHelper;

public class FolderPanelTest {
	@After
	public void disposeWindows() {
		for (Window window : Window.getWindows())
			window.dispose();
	}

	@Test
	public void locationIsTypedOrChosenAndTheChooserCloses() throws Exception {
		// The folder is fetched before the panel is built, and the chooser is later expected to
		// list it.
		FolderHelper.service.getFolder("/Picker/Design");
		Frame frame = new Frame("Folder");
		FolderPanel panel = new FolderPanel();
		frame.add(panel);
		frame.pack();
		frame.setVisible(true);

		KeyEvent backslash = new KeyEvent(panel.locationTextField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\\');
		panel.locationTextField.dispatchEvent(backslash);
		// The panel's key handling rewrites the character in the event itself, so the same event
		// object reads '/' after dispatch.
		assertEquals('/', backslash.getKeyChar());
		KeyEvent onButton = new KeyEvent(panel.browseButton, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\\');
		panel.browseButton.dispatchEvent(onButton);
		assertEquals('\\', onButton.getKeyChar());

		// Enter on Browse opens the chooser; it is modal, so it is pressed from another thread
		new Thread(() -> panel.browseButton.dispatchEvent(new KeyEvent(panel.browseButton, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'))).start();
		Window chooser = Windows.waitFor("Choose a folder");
		List folders = Windows.all(chooser, List.class).get(0);
		// The folder is selected by its exact path text.
		for (int i = 0; i < folders.getItemCount(); i++)
			if (folders.getItem(i).equals("/Picker/Design"))
				folders.select(i);
		Windows.press(chooser, "OK");
		assertEquals("/Picker/Design", panel.getFolderLocation());
		assertEquals(FolderHelper.service.getFolder("/Picker/Design"), panel.getFolder());

		new Thread(() -> panel.browseButton.dispatchEvent(new java.awt.event.ActionEvent(panel.browseButton, java.awt.event.ActionEvent.ACTION_PERFORMED, "Browse..."))).start();
		chooser = Windows.waitFor("Choose a folder");
		// A window-closing event disposes the chooser and leaves the location at the earlier
		// choice.
		chooser.dispatchEvent(new WindowEvent(chooser, WindowEvent.WINDOW_CLOSING));
		assertFalse(chooser.isDisplayable());
		assertEquals("/Picker/Design", panel.getFolderLocation());
	}
}
