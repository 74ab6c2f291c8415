/*
 * A ProjectPanel that adds a define button to the superclass's create panel and keeps that panel's
 * team template choice in step with refresh events. Pressing the button opens a
 * ProjectDefinitionFrame for a new CProject, running under the panel's thread group context. A
 * listener registered with the shared RefreshService adds each enabled TeamTemplate reported as
 * created or updated to createChoice, selects it by name and enables the choice. setParentApplet
 * should be called before the button is pressed, since the frame receives whatever applet is
 * stored then, possibly null.
 */
package wt.clients.beans.lifecycle;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import wt.clients.gui.MessageDialog;
import wt.clients.lifecycle.administrator.Util;
import wt.clients.project.CProject;
import wt.clients.project.ProjectDefinitionFrame;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshListener;
import wt.clients.util.RefreshService;
import wt.inf.container.WTContainerRef;
import wt.team.TeamTemplate;
import wt.team.TeamTemplateReference;
import wt.util.WTContext;
import wt.util.WTException;

public class JITProjectPanel extends ProjectPanel

{
    public JITProjectPanel()
    {
        // Takes the container reference from Util.getContext() and then runs the full setup in the
        // other constructor.
        this(Util.getContext());
    }

    public JITProjectPanel(WTContainerRef containerRef)
    {
        super(containerRef);
        // The "Define..." label is only a placeholder until localize() below replaces it with the
        // bundle text under key "12".
        createButton = new Button();
        createButton.setLabel("Define...");
        createButton.setBounds(54, 13, 70, 23);
        createButton.setBackground(new Color(0xc0c0c0));
        createButton.setEnabled(true);
        GridBagConstraints constraints = new GridBagConstraints();
        // The button sits at the left of its cell and stretches only in height. The 5-pixel left
        // inset separates it from the preceding component.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.insets = new Insets(0, 5, 0, 0);
        ((GridBagLayout)createPanel.getLayout()).setConstraints(createButton, constraints);
        createPanel.add(createButton);
        localize();
        // The listener goes on the shared RefreshService instance, so it hears refresh events
        // raised anywhere in the client, not only those from this panel. Nothing here removes it
        // again.
        RefreshService service = RefreshService.getRefreshService();
        service.addRefreshListener(new UpdateRefreshListener());
        SymAction action = new SymAction();
        createButton.addActionListener(action);
    }

    /**
     * Turns refresh events into changes to createChoice, but only when the event target is a
     * TeamTemplateReference to an enabled template.
     */
    class UpdateRefreshListener
        implements RefreshListener
    {

        public void refreshObject(RefreshEvent event)
        {
            Object target = event.getTarget();
            if(!(target instanceof TeamTemplateReference))
                return;
            TeamTemplateReference reference = (TeamTemplateReference)target;
            try
            {
                // Resolving the reference happens inside the try, so a failure here ends in the
                // modal message dialog instead of propagating to RefreshService.
                TeamTemplate template = (TeamTemplate)reference.getObject();
                // Disabled templates return early, so they are never added to or selected in the
                // choice.
                if(!template.isEnabled())
                    return;
                switch(event.getAction())
                {
                // CREATE and UPDATE are handled the same way: add the template, select it by name
                // and enable the choice. Any other action is ignored.
                case RefreshEvent.CREATE:
                    addTeamTemplate(reference);
                    createChoice.select(reference.getName());
                    createChoice.setEnabled(true);
                    break;

                case RefreshEvent.UPDATE:
                    addTeamTemplate(reference);
                    createChoice.select(reference.getName());
                    createChoice.setEnabled(true);
                    break;

                default:
                    return;
                }
            }
            catch(Exception exception)
            {
                (new MessageDialog(getParentFrame(), true, exception.getLocalizedMessage())).setVisible(true);
            }
        }

        UpdateRefreshListener()
        {
        }
    }

    /**
     * Routes action events from this panel's createButton only. It is separate from the
     * package-level SymAction, which handles browseButton.
     */
    class SymAction
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            if(event.getSource() == createButton)
                createButton_ActionPerformed(event);
        }

        SymAction()
        {
        }
    }


    /**
     * The thread group is set as the WTContext group before the frame is built, and the finally
     * clears the context on every exit path. The frame receives a new CProject, the stored parent
     * applet and a title from ProjectRB key "35". If one of these calls throws WTException, a
     * modal dialog shows it and the method still goes on to restore focus and the cursor.
     */
    void createButton_ActionPerformed(ActionEvent event)
    {
        try
        {
            WTContext.setContextGroup(theThreadGroup);
            // The wait cursor goes back to the default below only on the normal path.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ProjectDefinitionFrame frame = new ProjectDefinitionFrame();
            try
            {
                frame.setCurrentCProject(new CProject());
                frame.setApplet(getParentApplet());
                frame.setTitle(ResourceBundle.getBundle("wt.clients.project.ProjectRB", getLocale()).getString("35"));
                frame.setVisible(true);
            }
            catch(WTException wtexception)
            {
                (new MessageDialog(getParentFrame(), true, wtexception.getLocalizedMessage())).setVisible(true);
            }
            // Focus returns to the button first and is then requested by the frame, so the new
            // frame is the last component to ask for focus.
            createButton.requestFocus();
            setCursor(Cursor.getDefaultCursor());
            frame.requestFocus();
            return;
        }
        finally
        {
            WTContext.setContext(null);
        }
    }

    /**
     * Selects by item label. It is synchronized on the panel, so it does not overlap with other
     * synchronized methods of this panel.
     */
    public synchronized void setSelectedTeamTemplate(String name)
    {
        createChoice.select(name);
    }

    private void localize()
    {
        ResourceBundle bundle = getMessagesResource();
        createButton.setLabel(bundle.getString("12"));
    }

    /**
     * Walks up the component tree until it reaches a Frame. That frame owns the modal dialogs this
     * class shows.
     */
    Frame getParentFrame()
    {
        Component component;
        for(component = getParent(); !(component instanceof Frame); component = component.getParent());
        return (Frame)component;
    }

    public void setParentApplet(Applet applet)
    {
        parentApplet = applet;
    }

    public Applet getParentApplet()
    {
        return parentApplet;
    }

    /**
     * Null until setParentApplet is called. It is handed as is to each ProjectDefinitionFrame.
     */
    private Applet parentApplet;
    Button createButton;
    Checkbox dynamicCheckbox;
}
