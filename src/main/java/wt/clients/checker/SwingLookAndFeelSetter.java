package wt.clients.checker;

import java.applet.Applet;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/** Gives the Swing parts of an applet the look of the system it runs on. */
public class SwingLookAndFeelSetter {
	public static void setLookAndFeel(Applet applet) throws ReflectiveOperationException, UnsupportedLookAndFeelException {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		SwingUtilities.updateComponentTreeUI(applet);
	}
}
