/*
 * Sends action events from the panel's browseButton to browseButton_ActionPerformed and ignores
 * events from any other source.
 */
package wt.clients.beans.lifecycle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymAction
    implements ActionListener
{

    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == pp.browseButton)
            pp.browseButton_ActionPerformed(event);
    }

    SymAction(ProjectPanel panel)
    {
        pp = panel;
    }

    private final ProjectPanel pp;
}
