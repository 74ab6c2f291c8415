/*
 * Does slow ProjectPanel work off the event thread, inside the panel's own thread group. Action 0
 * runs runAction and then enables the panel. Action 1 runs processInit, then selects the initial
 * name, applies the enabled state chosen by the init, and marks the panel initialized. Any
 * Throwable is printed, and any other action value does nothing.
 */
package wt.clients.beans.lifecycle;

import wt.util.WTThread;

class WorkThread extends WTThread
{

    public WorkThread(ProjectPanel panel, int action)
    {
        // Starts the thread in the panel's thread group, so context tied to that group applies
        // while the work runs.
        super(panel.theThreadGroup);
        pp = panel;
        this.action = action;
    }

    public void run()
    {
        switch(action)
        {
        case 0:
            try
            {
                ProjectPanel.runAction(pp);
            }
            catch(Throwable throwable)
            {
                throwable.printStackTrace();
            }
            finally
            {
                pp.setEnabled(true);
            }
            break;

        case 1:
            try
            {
                ProjectPanel.processInit(pp);
            }
            catch(Throwable throwable)
            {
                throwable.printStackTrace();
            }
            finally
            {
                if(ProjectPanel.isVerbose(pp))
                    System.out.println("Inside finally for processInit :: " + ProjectPanel.getInitName(pp));
                // A null name is skipped. Otherwise the name is trimmed before it is matched
                // against the choice items.
                if(ProjectPanel.getInitName(pp) != null)
                    pp.createChoice.select(ProjectPanel.getInitName(pp).trim());
                pp.setEnabled(ProjectPanel.isEnabledAfterInit(pp));
            }
            // This is reached even when processInit threw, because the catch handles every
            // Throwable, so the panel counts as initialized either way.
            pp.setInitialized(true);
            break;
        }
    }

    int action;
    private final ProjectPanel pp;
}
