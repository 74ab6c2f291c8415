/*
 * Handles query events from a WTChooser opened for the owning ProjectPanel. When the user presses
 * OK with a TeamTemplate selected, the template is wrapped in a reference, added to the owner's
 * choice, selected by identity, and the choice is enabled. A failure is printed and then shown in
 * a modal dialog, with the message built from BeansLifeCycleRB key "17" and the exception text as
 * its argument.
 */
package wt.clients.beans.lifecycle;

import wt.clients.beans.query.WT;
import wt.clients.beans.query.WTChooser;
import wt.clients.beans.query.WTQueryEvent;
import wt.clients.beans.query.WTQueryListener;
import wt.team.TeamTemplate;
import wt.team.TeamTemplateReference;
import wt.util.WTMessage;

class ProjectPanelQueryListener
    implements WTQueryListener
{

    public void queryEvent(WTQueryEvent event)
    {
        // Every event that is not a "Command" event with command "OK", such as a cancel, is
        // ignored.
        if(event.getType().equals("Command") && event.getCommand().equals("OK"))
        {
            WTChooser chooser = (WTChooser)event.getSource();
            TeamTemplate template = (TeamTemplate)chooser.getSelectedDetail();
            // With no selection the method returns before the try, so the finally that re-enables
            // the owner does not run on this path.
            if(template == null)
                return;
            try
            {
                TeamTemplateReference reference = TeamTemplateReference.newTeamTemplateReference(template);
                owner.addTeamTemplate(reference);
                owner.createChoice.select(reference.getIdentity());
                owner.createChoice.setEnabled(true);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                Object args[] = new Object[1];
                args[0] = exception.getLocalizedMessage();
                WT.showMessageDialog(owner, true, WTMessage.getLocalizedMessage("wt.clients.beans.lifecycle.BeansLifeCycleRB", "17", args));
            }
            finally
            {
                // Runs after success and after failure alike, so the owner panel is enabled again
                // once a template has been processed.
                owner.setEnabled(true);
            }
        }
    }

    final ProjectPanel owner;

    ProjectPanelQueryListener(ProjectPanel panel)
    {
        owner = panel;
    }
}
