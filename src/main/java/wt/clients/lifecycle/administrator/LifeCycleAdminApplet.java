/*
 * Applet that runs lifecycle template administration actions: creating a new template, or updating
 * or viewing selected ones. The init, start, stop and destroy callbacks run under one static lock
 * and register the applet with WTContext. Unless the applet runs under Java Web Start, they report
 * each step to the hosting page through javascript URLs. doAction loads the templates named by an
 * oid string into lifecycleTemplatesList, then starts a WorkThread that dispatches on the action
 * name to one of three launch methods, each of which hands templates to task delegates. The update
 * path checks modify access and check-out state, and can check a template out before opening its
 * update task.
 */
package wt.clients.lifecycle.administrator;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import wt.access.AccessControlHelper;
import wt.access.AccessPermission;
import wt.access.NotAuthorizedException;
import wt.clients.checker.SwingLookAndFeelSetter;
import wt.clients.gui.MessageDialog;
import wt.clients.gui.OkCancelDialog;
import wt.clients.lifecycle.LifeCycleTemplateTaskDelegate;
import wt.clients.util.Hotlink;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshListener;
import wt.clients.util.RefreshService;
import wt.clients.util.TaskDelegate;
import wt.clients.util.TaskDelegateException;
import wt.clients.util.TaskDelegateFactory;
import wt.clients.util.WTJSObject;
import wt.clients.vc.CheckInOutTaskLogic;
import wt.clients.workflow.definer.SaveProgress;
import wt.fc.ModificationNotAllowedException;
import wt.fc.ObjectNoLongerExistsException;
import wt.folder.FolderHelper;
import wt.httpgw.URLFactory;
import wt.inf.container.WTContainerRef;
import wt.lifecycle.LifeCycleHelper;
import wt.lifecycle.LifeCycleTemplate;
import wt.lifecycle.LifeCycleTemplateMaster;
import wt.org.WTPrincipal;
import wt.session.SessionHelper;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTMessage;
import wt.util.WTProperties;
import wt.util.WTThread;

public class LifeCycleAdminApplet extends Applet implements RefreshListener {

    /**
     * Action names that WorkThread switches on; doAction matches them case-insensitively but
     * always passes these exact constants on.
     */
    private static final String NEW = "newLifeCycleTemplate";
    private static final String UPDATE = "editLifeCycleTemplate";
    private static final String VIEW = "viewLifeCycleTemplate";
    /**
     * Copied from WTContext in init and set as the context group of every WorkThread; it stays
     * null when init takes the other-context warning branch.
     */
    ThreadGroup threadGroup;


    Hotlink homeLink, homeLink2;

    /**
     * Receives the worker's property change text when non-null; nothing in this class assigns it.
     */
    SaveProgress progress = null;

    /**
     * Set from Util.getContext() in init; stays null if the warning branch runs or if setting the
     * look and feel throws first, since both calls share one try.
     */
    WTContainerRef context = null;
    /**
     * Static, so every instance of this class shares it, and their lifecycle callbacks run one at
     * a time.
     */
    private static Object initSync = new Object();
    private static boolean VERBOSE = false;
    public static boolean isClosed = false;
    /**
     * Replaced on each doAction call before the worker starts; the update and view methods iterate
     * over it on the worker thread.
     */
    List<LifeCycleTemplate> lifecycleTemplatesList;
    /**
     * Static, set in init from the runningWithJavaWebStart parameter, or forced true when no
     * browser window can be reached.
     */
    private static boolean runningWithJavaWebStart = false;

    public void start() {
        synchronized(initSync) {
            WTContext.getContext(this).start();
            super.start();
            // Under Web Start there is no page to call back, so start runs the action named by the
            // applet parameters itself and marks the admin as open.
            if(runningWithJavaWebStart) {
                doAction(this.getParameter("actionName"), this.getParameter("selected"));
                setClosed(false);
            } else {
                try {
                    // The simple class name is spliced in, so the URL becomes
                    // javascript:appletStarted(LifeCycleAdminApplet).
                    this.getAppletContext().showDocument(new URL("javascript:appletStarted(" + LifeCycleAdminApplet.class.getSimpleName() + ")"));
                    System.out.println("LifeCycleAdminApplet=> sending javascript call to appletStarted");
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }

    public void stop() {
        synchronized(initSync) {
            WTContext.getContext(this).stop();
            super.stop();
            // Only the browser-hosted mode tells the page that the applet stopped.
            if(!runningWithJavaWebStart) {
                try {
                    this.getAppletContext().showDocument(new URL("javascript:appletStoped()"));
                    System.out.println("LifeCycleAdminApplet=> sending javascript call to appletStoped");
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }

    public void destroy() {
        synchronized(initSync) {
            WTContext.getContext(this).destroy(this);
            super.destroy();
        }
    }

    public void init() {
        synchronized(initSync) {

            // Applet already held by the current context; it can be null before any applet has
            // initialized it.
            Applet targetApplet = WTContext.getContext().getApplet();

            String launchWithJavaWebStart = this.getParameter("runningWithJavaWebStart");
            // A missing parameter parses as false.
            runningWithJavaWebStart = Boolean.parseBoolean(launchWithJavaWebStart);
            try {
                // If the browser window lookup throws, there is no page to talk to, so Web Start
                // mode is forced whatever the parameter said.
                WTJSObject.getWindow(targetApplet);
            } catch(Throwable t) {
                runningWithJavaWebStart = true;
                System.out.println("Opening applet with Java Web Start");
            }

            //if user open more one site at the same time, compare with oid of the context.
            if (targetApplet != null && !targetApplet.getParameter("containerOid").equals(this.getParameter("containerOid"))) {
                // Picks the third slash-separated token of boot_class for the message, e.g.
                // "a/b/c/d" gives "c"; with fewer tokens the last one is used, and with none the
                // name stays a single space.
                StringTokenizer st = new StringTokenizer(targetApplet.getParameter("boot_class"), "/");
                int i = 1;
                String name = " ";
                while (st.hasMoreTokens()) {
                    name = st.nextToken();
                    if (i++ == 3) {
                        break;
                    }
                }
                new MessageDialog(this, "Warning", true,  name + " administrator is opened in another context. Please finish the work and close it before start this window.").setVisible(true);
            } else {
                // The context must be initialized before its thread group can be read.
                WTContext.init(this);
                this.threadGroup = WTContext.getContext().getThreadGroup();
                try {
                    SwingLookAndFeelSetter.setLookAndFeel(this);
                    context = Util.getContext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs outside the lock and in both branches, so the page is told the applet initialized
        // even when only the warning was shown.
        if(!runningWithJavaWebStart) {
            try {
                this.getAppletContext().showDocument(new URL("javascript:appletInitialized()"));
                System.out.println("LifeCycleAdminApplet=> sending javascript call to appletInitialized");
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }//end init()


    /**
     * Worker thread that runs one action off the event thread; it listens to its own property
     * changes so that progress text can be shown.
     */
    class WorkThread extends WTThread implements PropertyChangeListener {

        String action;

        public WorkThread(String action) {


            super(LifeCycleAdminApplet.this);
            this.action = action;
            addPropertyChangeListener(this);
        }

        public void run() {

            try {
                // Makes WTContext calls on this thread resolve to the applet's context; the
                // finally block clears it again.
                WTContext.setContextGroup(threadGroup);

                // A null action throws NullPointerException here, and the catch below reports it;
                // names that match no case do nothing.
                switch (this.action) {

                    case NEW:
                        launchNewLCTemplate();
                        break;

                    case UPDATE:
                        launchUpdateSelectedTemplates();
                        break;

                    case VIEW:
                        launchViewSelectedTemplates();
                        break;

                }

            } catch (Exception e) {
                Util.displayException(LifeCycleAdminApplet.this, e);
            } finally {

                WTContext.setContextGroup(null);
                // The page is told to release the applet after every run, whether the action
                // succeeded or failed.
                if(!runningWithJavaWebStart) {
                    try {
                        LifeCycleAdminApplet.this.getAppletContext().showDocument(new URL("javascript:freeMe()"));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }

        }//end run()

        public void propertyChange(PropertyChangeEvent event) {
            if (progress != null) {
                progress.setProgressText(event.getNewValue().toString());
            }
        }
    }//end WorkThread class

    private void launchNewLCTemplate() {
        // launch the create task > we must instantiate a task delegate object first
        TaskDelegate delegate = null;
        try {
            // The delegate is found by class because no template exists yet; the cast below
            // requires the factory to return a LifeCycleTemplateTaskDelegate.
            delegate = TaskDelegateFactory.instantiateTaskDelegate(wt.lifecycle.LifeCycleTemplate.class);
            if (delegate != null) {
                delegate.setParentApplet(LifeCycleAdminApplet.this);
                delegate.setParentFrame(Util.getParentFrame(this));
                // now we have the delegate, we can launch the create operation
                ((LifeCycleTemplateTaskDelegate) delegate).launchCreateTask();
            }
        } catch (TaskDelegateException tde) {
            tde.printStackTrace();
            Util.displayException(LifeCycleAdminApplet.this, tde);
        }
    }

    /**
     * Handles each selected template in turn: it checks access, resolves check-out state, checks
     * the template out if needed, then opens an update task.
     */
    private void launchUpdateSelectedTemplates() {
        Enumeration enumeration = Collections.enumeration(lifecycleTemplatesList);
        int i = 0;

        // Supplies the messages for the specific exceptions caught at the bottom of the loop.
        ResourceBundle rb =
                ResourceBundle.getBundle("wt.clients.folderexplorer.FolderExplorerRB",
                        getLocale());

        while (enumeration.hasMoreElements()) {
            // Set once a view task was opened for a template checked out by someone else, which
            // skips the update steps for that template.
            boolean launched = false;
            try {
                LifeCycleTemplate thePar = (LifeCycleTemplate) enumeration.nextElement();
                // Without MODIFY permission the template is skipped with a message and the loop
                // goes on to the next one.
                if (!AccessControlHelper.manager.hasAccess(thePar, AccessPermission.MODIFY)) {
                    ResourceBundle rb2 = ResourceBundle.getBundle("wt.clients.lifecycle.administrator.LifeCycleAdminRB", WTContext.getContext().getLocale());
                    Util.displayException(this, new WTException(rb2.getString("102")));
                } else {
                    // > first check if the lifecycleTemplate is checked out
                    boolean isCheckedOutByOther = CheckInOutTaskLogic.isCheckedOutByOther(thePar);
                    if (isCheckedOutByOther) {
                        // the lifecycleTemplate is checked out, ask whether to view it instead
                        boolean ok = confirmAction(WTMessage.getLocalizedMessage(
                                "wt.clients.folderexplorer.FolderExplorerRB",
                                "43",
                                new Object[]{thePar.getName()},
                                getLocale()));
                        // Accepting opens a read-only view instead of an update.
                        if (ok) {
                            TaskDelegate delegate =
                                    TaskDelegateFactory.instantiateTaskDelegate(thePar);
                            if (delegate != null) {
                                // now we need to set the parent applet
                                delegate.setParentApplet(this);
                                // now we can fill the view
                                delegate.setObject(thePar);
                                launched = true;
                                delegate.launchViewTask();
                            }
                        } else
                        {
                            // Cancelling ends the whole method, so the remaining templates are not
                            // processed; the finally block still restores the cursor.
                            return;
                        }
                    } else {
                        /* Get the working copy if the template is checked out by the same
                             * user and the template is not the working copy*/
                        if (CheckInOutTaskLogic.isCheckedOutByUser(thePar) && !CheckInOutTaskLogic.isWorkingCopy(thePar)) {
                            thePar = (LifeCycleTemplate) CheckInOutTaskLogic.getWorkingCopy(thePar);
                        }
                    }

                    if (!launched) {
                        /* If the lifecycle is not in the personal cabinet and
                            * is not a working copy a pre-modify-check-out is needed.
                            */

                        // check if the template is in the personal cabinet
                        WTPrincipal theCurrent = SessionHelper.manager.getPrincipal();
                        String thePrincipalTopName = FolderHelper.service.getPersonalCabinet(theCurrent).getName();
                        String srcPar = thePar.getCabinetName();
                        // Templates are treated as personal by comparing cabinet names with the
                        // user's personal cabinet.
                        boolean isPersonalPar = (srcPar.equals(thePrincipalTopName));
                        //If the cabinet is the Personal Cabinet there is no check-out
                        if (!isPersonalPar && !CheckInOutTaskLogic.isWorkingCopy(thePar)) {
                            TaskDelegate delegatecheckOut = TaskDelegateFactory.instantiateTaskDelegate(thePar);
                            if (delegatecheckOut != null) {
                                // now we need to set the parent applet
                                delegatecheckOut.setParentApplet(this);
                                // now we can launch the check out
                                delegatecheckOut.setObject(thePar);
                                delegatecheckOut.setParentFrame(Util.getParentFrame(this));
                                ((LifeCycleTemplateTaskDelegate) delegatecheckOut).launchCheckOutTask();
                            }

                            // After the check-out, the latest iteration is read again so the code
                            // works on the current object rather than the one captured before.
                            thePar = (LifeCycleTemplate) LifeCycleHelper.service.getLatestIteration((LifeCycleTemplateMaster) thePar.getMaster());

                            //switch to the working copy
                            if (!CheckInOutTaskLogic.isWorkingCopy(thePar)) {
                                thePar = (LifeCycleTemplate) CheckInOutTaskLogic.getWorkingCopy(thePar);
                            }

                            // Tells refresh listeners that the template changed, since it is now
                            // checked out.
                            RefreshService.getRefreshService().dispatchRefresh(this, RefreshEvent.UPDATE, thePar);

                            // set the modified object in the task delegate.
                            if (delegatecheckOut != null)
                                delegatecheckOut.setObject(thePar);
                        }

                        // A fresh delegate is created for the possibly replaced object, even when
                        // a check-out delegate already exists.
                        TaskDelegate delegateUpdate = TaskDelegateFactory.instantiateTaskDelegate(thePar);
                        if (delegateUpdate != null) {
                            // now we need to set the parent applet
                            delegateUpdate.setParentApplet(this);
                            // now we can fill the modify view

                            delegateUpdate.setParentFrame(Util.getParentFrame(this));
                            delegateUpdate.setObject(thePar);

                            ((LifeCycleTemplateTaskDelegate) delegateUpdate).launchUpdateTask();
                        }
                    }
                }
            } catch (ModificationNotAllowedException mnae) {
                // These exceptions are caught per template, so a failure on one template is shown
                // and the loop continues with the next.
                Util.displayException(mnae, rb.getString("101"));
            } catch (NotAuthorizedException nae) {
                Util.displayException(nae, rb.getString("102"));
            } catch (ObjectNoLongerExistsException onlee) {
                Util.displayException(onlee, rb.getString("103"));
            } catch (WTException wte) {
                Util.displayException(this, wte);
            } finally {
                // Restores the default cursor after every template, including on errors and on the
                // early return.
                setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * Opens a view task for each selected template; a WTException on one template is shown and the
     * others are still opened.
     */
    private void launchViewSelectedTemplates() {

        Enumeration enumeration = Collections.enumeration(lifecycleTemplatesList);
        while (enumeration.hasMoreElements()) {
            try {
                LifeCycleTemplate templ = (LifeCycleTemplate) enumeration.nextElement();
                if (VERBOSE) {
                    System.out.println("View LCT: " + templ.getName());
                }

                TaskDelegate delegate =
                        TaskDelegateFactory.instantiateTaskDelegate(templ);
                if (delegate != null) {
                    // now we need to set the parent applet
                    delegate.setParentApplet(this);
                    // now we can fill the view
                    delegate.setObject(templ);
                    // now we have the delegate, we can launch the view operation
                    delegate.launchViewTask();
                }
            } catch (WTException e) {
                Util.displayException(this, e);
            }
        }
    }


    /**
     * Convenience method that returns the frame that
     * is parent to this applet.
     *
     * @return Frame parent of this component.
     */
    protected Frame getParentFrame() {
        Component c = getParent();
        Frame frame = null;
        // Precondition: the applet must have a Frame ancestor, because the loop stops only when it
        // reaches one.
        while (!(c instanceof Frame)) {
            c = c.getParent();
        }
        frame = (Frame) c;
        return frame;
    }

    private boolean confirmAction(String text) {
        OkCancelDialog dialog = new OkCancelDialog(this, true, text);
        dialog.show();
        // Returns true only when the dialog's action equals OK; any other way of closing it
        // returns false.
        return dialog.getAction() == OkCancelDialog.OK ? true : false;
    }

    public Applet getTargetApplet() {
        return WTContext.getContext().getApplet();
    }

    /**
     * Refresh events are received but ignored.
     */
    public void refreshObject(RefreshEvent event) {
    }

    class TableMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent event) {
            // A double click starts a worker thread; the action string must match a WorkThread
            // case for anything to run.
            if (event.getClickCount() == 2 &&
                    event.getID() == MouseEvent.MOUSE_CLICKED) {
                (new LifeCycleAdminApplet.WorkThread("3")).start();
            }
        }
    }

    class ButtonListener implements ActionListener {
        /**
         * The button's action command becomes the action name and has to equal one of the
         * constants exactly, because the switch is case-sensitive.
         */
        public void actionPerformed(ActionEvent event) {
            (new LifeCycleAdminApplet.WorkThread(event.getActionCommand())).start();
        }
    }

    class HomeActionListener implements ActionListener {
        /**
         * Optional; when it is unset, navigation falls back to the shared context.
         */
        private Applet currentApplet = null;

        public void setCurrentApplet(Applet app) {
            currentApplet = app;
        }

        public void actionPerformed(ActionEvent event) {
            try {
                // The home page address comes from the local property wt.homepage.jsp, and a
                // tab=home parameter is added to the URL.
                String homePageUrl = WTProperties.getLocalProperties().
                        getProperty("wt.homepage.jsp");

                URLFactory factory = new URLFactory();
                HashMap mp = new HashMap();
                mp.put("tab", "home");
                URL url = factory.getURL(homePageUrl, mp);

                if (currentApplet != null) {
                    currentApplet.getAppletContext().showDocument(url);
                } else {
                    WTContext.getContext().showDocument(url);
                }
            } catch (Exception exc) {
                Util.displayException(LifeCycleAdminApplet.this, exc);
            }
        }
    }

    public static boolean isClosed() {
        return isClosed;
    }

    /**
     * Static, so it affects every instance; only closing notifies the page, and only outside Web
     * Start.
     */
    public static void setClosed(boolean closed) {
        isClosed = closed;
        if(closed && !runningWithJavaWebStart)
            try {
                WTContext.getContext().showDocument(new URL("javascript:lifecycleAdminClosed()"));
                System.out.println("LifeCycleAdminApplet=> sending javascript call to lifecycleAdminClosed");
            } catch (Exception exc) {
                exc.printStackTrace();
            }
    }

    public List<LifeCycleTemplate> getSelectedLifeCycleTemplates(String oids) throws WTException {
        System.out.println(">> IN getSelectedLifeCycleTemplates " + oids);
        LifeCycleTemplatesAction action = new LifeCycleTemplatesAction(this, oids);
        try {
            // Loads the templates inside a privileged block; any exception is printed and rethrown
            // wrapped in WTException.
            List<LifeCycleTemplate> templatesList = AccessController.doPrivileged(action);
            System.out.println(">> OUT getSelectedLifeCycleTemplates " + oids);
            return templatesList;
        } catch (Exception exc) {
            exc.printStackTrace();
            throw new WTException(exc);
        }
    }

	/**
	 * Runs only while the context holds an applet. If loading the oids throws, the error is
	 * printed and the action starts on no templates. action must be non-null; unknown names are
	 * ignored.
	 */
	public void doAction(String action, String oids) {
		if (WTContext.getContext().getApplet() != null) {
			try {
                // The list must be filled before the worker starts, because the launch methods
                // read it on that thread.
                lifecycleTemplatesList = getSelectedLifeCycleTemplates(oids);
                System.out.println(action);
                System.out.println(oids);
            } catch (Exception e) {
                System.out.println(e);
                lifecycleTemplatesList = Collections.emptyList();
            }

			// The comparison ignores case and then passes the exact constant, e.g.
			// "ViewLifeCycleTemplate" starts WorkThread(VIEW), which the case-sensitive switch
			// matches.
			if (action.equalsIgnoreCase(NEW))
				(new WorkThread(NEW)).start();
			else if(action.equalsIgnoreCase(UPDATE))
				(new WorkThread(UPDATE)).start();
			else if(action.equalsIgnoreCase(VIEW))
				(new WorkThread(VIEW)).start();
		}
	}

}
