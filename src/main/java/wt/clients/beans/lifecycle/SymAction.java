package wt.clients.beans.lifecycle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes browse-button clicks to the owning panel. Events from any other source are ignored.
 */
class SymAction
    implements ActionListener
{

    public void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getSource() == pp.browseButton)
            pp.browseButton_ActionPerformed(actionevent);
    }

    SymAction(ProjectPanel projectpanel)
    {
        pp = projectpanel;
    }

    private final ProjectPanel pp;
}
