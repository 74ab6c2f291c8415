/*
 * Handles the close request for a WTChooser's window: input methods on that window are turned off
 * and then the window is disposed. Close events from any other window are ignored.
 */
package wt.clients.beans.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import wt.clients.util.ContainerUtility;

class WTChooserWindowListener extends WindowAdapter
{

    public void windowClosing(WindowEvent event)
    {
        if(event.getSource() == WTChooser.getWindow(wtc))
        {
            ContainerUtility.enableInputMethods(WTChooser.getWindow(wtc), false);
            WTChooser.getWindow(wtc).dispose();
        }
    }

    WTChooserWindowListener(WTChooser chooser)
    {
        super();
        wtc = chooser;
    }

    final WTChooser wtc;
}
