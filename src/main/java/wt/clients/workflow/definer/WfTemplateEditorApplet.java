/*
 * Runs actions on workflow process templates inside an applet: doAction reads an action name and a
 * selection string, loads the chosen templates into a shared table, and then either calls delete
 * or MoveObject directly or starts a worker thread that hands each template to a task delegate,
 * dialog or frame. The lifecycle methods share one static lock and, unless the applet runs under
 * Java Web Start, report each stage to the hosting page through javascript: URLs. init must run
 * first, because it fixes the Web Start flag, the thread group, the container reference and the
 * resource bundle that the later steps read. Most workers install that thread group as the context
 * group, clear it when done, and then ask the page to call freeMe.
 */
package wt.clients.workflow.definer;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import wt.clients.gui.MessageDialog;
import wt.clients.gui.MoveObjectDialog;
import wt.clients.gui.OkCancelDialog;
import wt.clients.util.ContainerUtility;
import wt.clients.util.Hotlink;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshListener;
import wt.clients.util.RefreshService;
import wt.clients.util.TaskDelegate;
import wt.clients.util.TaskDelegateFactory;
import wt.clients.util.WTJSObject;
import wt.clients.vc.CheckInOutTaskLogic;
import wt.clients.vc.CheckOutTask;
import wt.clients.workflow.initiate.InitiateWorkflowApplet;
import wt.clients.workflow.initiate.InitiateWorkflowFrame;
import wt.inf.container.WTContainerRef;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTThread;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfProcessTemplate;

/**
 * Also serves as a RefreshListener; refreshObject has an empty body, so refresh events change
 * nothing here.
 */
public class WfTemplateEditorApplet extends Applet implements RefreshListener {

	/**
	 * Filled by init from Util.getContext; stays null if that call fails or if init takes the
	 * warning branch.
	 */
	WTContainerRef context_ref = null;

	Hotlink homeLink;
	Hotlink homeLink2;
	Font dialog11 = new Font("Dialog", Font.PLAIN, 11);
	ResourceBundle rb = null;
	/**
	 * Package-visible flag that delete sets to true only while launching the delete task for a
	 * working copy, then clears.
	 */
	boolean ignoreDelete = false;
	private static final String WT_HOME;
	private static final String WT_HOME_JSP;
	/**
	 * Without the property, the folder is built from wt.home; for wt.home "/opt/wt" on a "/" file
	 * system it becomes "/opt/wt/loadFiles/WorkflowExportImport/".
	 */
	private static final String EXPORT_DIR;
	private static final String CSV_SUFFIX = ".csv";
	
	/**
	 * Static, so start, stop, init and destroy are serialized across every instance of the applet
	 * in the same class loader.
	 */
	private static Object initSync = new Object();

	/**
	 * Only NewThread assigns this frame, from the create-task delegate; stop asks it to exit
	 * prompting when it is set.
	 */
	private ProcessNavigatorFrame frame = null;

	static {
		// Any failure becomes ExceptionInInitializerError, so the class cannot load without the
		// properties.
		try {
			WTProperties properties = WTProperties.getLocalProperties();
			WT_HOME = properties.getProperty("wt.home");
			WT_HOME_JSP = properties.getProperty("wt.homepage.jsp");
			EXPORT_DIR = properties.getProperty("wt.workflow.exportImportDirectory", WT_HOME + File.separator
					+ "loadFiles" + File.separator + "WorkflowExportImport" + File.separator);
		}
		catch (Throwable throwable) {
			System.err.println("Error initializing " + WfTemplateEditorApplet.class.getName());
			throwable.printStackTrace(System.err);
			throw new ExceptionInInitializerError(throwable);
		}
	}

	/**
	 * The context is started before super.start. Under Web Start, the action named by the applet
	 * parameters runs at once and the closed flag is cleared; otherwise the page is told the
	 * applet started and waits to call doAction itself.
	 */
	public void start() {
		synchronized (initSync) {
			WTContext.getContext(this).start();
			super.start();
			try {
				// The flag is set by init, which must have run before start reads it.
				if (runningWithJavaWebStart) {
					doAction(getParameter("actionName"), getParameter("value"));
					setClosed(false);

				}
				else{
					getAppletContext().showDocument(new URL("javascript:appletStarted()"));
					System.out.println("WfTemplateEditorApplet=> " +
						"sending javascript call to appletStarted");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The frame gets its chance to prompt before the context is stopped; the page is notified only
	 * in browser mode.
	 */
	public void stop() {
		synchronized (initSync) {
			if (frame != null) {
				frame.exitPrompting();
			}
			WTContext.getContext(this).stop();
			super.stop();
			try {
				if(!runningWithJavaWebStart){
					getAppletContext().showDocument(new URL("javascript:appletStoped()"));
					System.out.println("WfTemplateEditorApplet=> " +
							"sending javascript call to appletStoped");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The context is destroyed under the same lock as init, so the two cannot interleave.
	 */
	public void destroy() {
		synchronized (initSync) {
			WTContext.getContext(this).destroy(this);
			super.destroy();
		}
	}

	public void init() {
		synchronized (initSync) {


			// The applet already registered with the context, which may be another instance than
			// this one.
			Applet applet = WTContext.getContext().getApplet();

			// parseBoolean returns false for a missing parameter, so the default is browser mode.
			runningWithJavaWebStart = Boolean.parseBoolean(getParameter("runningWithJavaWebStart"));

			// If the JavaScript window cannot be reached, Web Start mode is forced regardless of
			// the parameter.
			try{
				WTJSObject.getWindow(applet);
			}catch (Throwable t) {
				runningWithJavaWebStart = true;
			}




			// If another applet in the context was opened for a different containerOid, only a
			// warning is shown; WTContext.init, the thread group and the resource bundle are then
			// never set up for this instance.
			if (applet != null && applet.getParameter("containerOid") != null&&
					!applet.getParameter("containerOid").equals(getParameter("containerOid"))) {
				// display a message( a dialog) telling the user that the workflow manager is opened in other context
				StringTokenizer stk = new StringTokenizer(applet.getParameter("boot_class"), "/");
				// The name ends as the third "/" token of boot_class, or the last one when there
				// are fewer. For "a/b/c/d" it is "c", and it stays " " when there are no tokens.
				String name = " ";
				for (int i = 1; stk.hasMoreTokens(); i++) {
					name = stk.nextToken();
					//stop at the third token
					if (i == 3) {
						break;
					}
				}
				MessageDialog dialog = new MessageDialog(this, "Warning", true, name + " administrator is opened in another context. Please finish the work and close it before start this window.");
				dialog.setVisible(true);
			}
			else {
				// it's ok to load up the content of this applet
				WTContext.init(this);

				// The workers install this group as the context group before calling into the
				// context.
				threadGroup = WTContext.getContext().getThreadGroup();
				try {
					context_ref = Util.getContext();
				}
				catch (WTException wte) {
					// The error is shown and init goes on with context_ref left null.
					Util.displayException(this, wte);
				}
				// The bundle is looked up for the context locale; the status-message methods read
				// their texts from it.
				rb = ResourceBundle.getBundle("wt.clients.workflow.definer.DefinerRB", WTContext.getContext().getLocale());
				setFont(dialog11);

				validate();
			}
		}

		// This runs outside the lock and also after the warning branch, so the page hears of
		// initialization in both cases.
		try{
			if(!runningWithJavaWebStart){
				getAppletContext().showDocument(new URL("javascript:appletInitialized()"));
				System.out.println("WfTemplateEditorApplet=> " +
						"sending javascript call to appletInitialized");
			} 
		} catch (Exception ex){
			ex.printStackTrace();
		}

		
	}// init


	/**
	 * Replaced by each doAction call; its values are cast to ProcessInfo and its keys are not read
	 * here.
	 */
	Hashtable wfTemplatesHashTable;

	Panel centerPanel;
	Label statusLabel;
	ThreadGroup threadGroup;

	/**
	 * Runs on the caller's thread, unlike most actions, and launches one delete task per selected
	 * template.
	 */
	void delete() {
		WTContext.setContextGroup(threadGroup);
		Enumeration e = null;
		if (wfTemplatesHashTable.size() > 0) {
			// A single delegate is reused, with its object and parent reset for each template.
			TaskDelegate delegate = TaskDelegateFactory.instantiateTaskDelegate(WfProcessTemplate.class);
			for (e = wfTemplatesHashTable.elements(); e.hasMoreElements();) {
				ProcessInfo info = null;
				try {
					info = (ProcessInfo) e.nextElement();


					// Working copies raise ignoreDelete for the duration of their delete launch.
					if (info.isWorkingCopy()) {
						ignoreDelete = true;
					}

					delegate.setObject(info.getWfProcessTemplate());
					delegate.setParentApplet(this);
					delegate.launchDeleteTask();
					ignoreDelete = false;
				}
				catch (WTException wte) {
					// A failure is shown and the loop moves on to the next template.
					Util.displayException(this, wte);
				}
			}
		}
		// The context group is cleared before the page is told to call freeMe.
		WTContext.setContextGroup(null);

		try {
			if (!runningWithJavaWebStart) {
				getAppletContext().showDocument(new URL("javascript:freeMe()"));
			}
		}
		catch (MalformedURLException ex){
			ex.printStackTrace();
		}

	}

	/**
	 * The finally block clears the context group even if showing help throws.
	 */
	private void showHelp() {
		try {
			WTContext.setContextGroup(threadGroup);
			Util.showHelp("WfAdminHelp");
		}
		finally {
			WTContext.setContextGroup(null);
		}
	}

	/**
	 * This method will addMoveObjectPanel a new move panel within the dialog
	 */

	public void MoveObject() {
		// Only a selection of exactly one template opens a move dialog; empty and larger
		// selections move nothing but still free the page.
		WTContext.setContextGroup(threadGroup);
		if (wfTemplatesHashTable.size() == 0) {
			// nothing to move; the page is freed below all the same
		}
		else {
			if (wfTemplatesHashTable.size() == 1) {
				try {
					WfProcessTemplate wfTemplate = null;
					for (Enumeration e = wfTemplatesHashTable.elements(); e.hasMoreElements();) {
						ProcessInfo info = (ProcessInfo) e.nextElement();
						wfTemplate = info.getWfProcessTemplate();
						// The dialog takes the applet's parent frame as owner, and the selected
						// template is set before the move panel is added and shown.
						MoveObjectDialog dialog = new MoveObjectDialog(Util.getParentFrame(this), true);

						dialog.setParentApplet(this);
						dialog.setParentFrame(Util.getParentFrame(this));
						dialog.setSelectedObject(wfTemplate);
						dialog.addMoveObjectPanel();
						dialog.show();

					}
				}
				catch (Exception wte) {
					// Any exception, not only WTException, is shown to the user here.
					Util.displayException(this, wte);
				}

			}
			else {

				if (wfTemplatesHashTable.size() > 1) {

				}
			}
		}
		WTContext.setContextGroup(null);
		
		try {
			if(!runningWithJavaWebStart){
				getAppletContext().showDocument(new URL("javascript:freeMe()"));
			}
		}
		catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
	}

	public void refreshObject(RefreshEvent event) {

	}


	/**
	 * Input methods are disabled before the peer is removed.
	 */
	public void removeNotify() {
		ContainerUtility.enableInputMethods(this, false);
		super.removeNotify();
	}

	/**
	 * Wraps the object and action code in a RefreshEvent from this applet and hands it to the
	 * shared RefreshService.
	 */
	private void dispatchRefreshEvent(Object obj, int action) {
		RefreshEvent event = new RefreshEvent(this, action, obj);
		RefreshService service = RefreshService.getRefreshService();
		service.dispatchRefresh(event);
	}



	

	/**
	 * Worker for the edit action: every selected template is opened in an update task, checked out
	 * first when needed.
	 */
	class UpdateThread extends WTThread {
		public void run() {
			WTContext.setContextGroup(threadGroup);
			Enumeration e = null;
			if (wfTemplatesHashTable.size() > 0) {
				TaskDelegate delegate = TaskDelegateFactory.instantiateTaskDelegate(WfProcessTemplate.class);
				for (e = wfTemplatesHashTable.elements(); e.hasMoreElements();) {
					ProcessInfo info = null;
					try {
						info = (ProcessInfo) e.nextElement();
						WfProcessTemplate workingCopy = null;

						// A template that is neither a working copy nor local is checked out into
						// the checkout folder, and its working copy is then fetched for editing.
						if (!info.isWorkingCopy()&&!info.isLocal()) {
							CheckOutTask checkout = new CheckOutTask(WfTemplateEditorApplet.this, null, CheckInOutTaskLogic.getCheckoutFolder());
							checkout.setCheckoutItem(info.getWfProcessTemplate());
							checkout.checkout();
							workingCopy = (WfProcessTemplate) WorkInProgressHelper.service.workingCopyOf(info.getWfProcessTemplate());

						}
						// workingCopy stays null for working copies and local templates, so those are
						// edited as they are.
						if (workingCopy == null) {
							delegate.setObject(info.getWfProcessTemplate());
						}
						else {
							delegate.setObject(workingCopy);
						}
						delegate.setParentApplet(WfTemplateEditorApplet.this);
						delegate.launchUpdateTask();
					}
					catch (WTException wte) {
						// A failed checkout or launch is shown, and the remaining templates are
						// still processed.
						Util.displayException(WfTemplateEditorApplet.this, wte);
					}
				}
			}
			WTContext.setContextGroup(null);
			
			try {
				if (!runningWithJavaWebStart) {
					getAppletContext().showDocument(new URL("javascript:freeMe()"));
				}
			}
			catch (MalformedURLException ex) {
				ex.printStackTrace();
			}

		}//run

	}// UpdateThread






	/**
	 * Worker for the view action; it opens a view task for every selected template and makes no
	 * checkout.
	 */
	public class ViewThread extends WTThread {

		public void run() {
			WTContext.setContextGroup(threadGroup);
			Enumeration e = null;
			if (wfTemplatesHashTable.size() > 0) {
				TaskDelegate delegate = TaskDelegateFactory.instantiateTaskDelegate(WfProcessTemplate.class);
				for (e = wfTemplatesHashTable.elements(); e.hasMoreElements();) {
					ProcessInfo info = null;
					try {
						info = (ProcessInfo) e.nextElement();
						delegate.setObject(info.getWfProcessTemplate());
						delegate.setParentApplet(WfTemplateEditorApplet.this);
						delegate.launchViewTask();
					}
					catch (WTException wte) {
						Util.displayException(WfTemplateEditorApplet.this, wte);
					}
				}
			}
			WTContext.setContextGroup(null);
			
			try {
				if (!runningWithJavaWebStart) {
					getAppletContext().showDocument(new URL("javascript:freeMe()"));
				}
			}
			catch (MalformedURLException ex) {
				ex.printStackTrace();
			}
		}


	}

	

	/**
	 * Worker for the new action; it ignores the selection and sets no context group.
	 */
	class NewThread extends WTThread {

		public void run() {
			try {
				TaskDelegate delegate = TaskDelegateFactory.instantiateTaskDelegate(WfProcessTemplate.class);
				if (delegate != null) {
					delegate.setParentApplet(WfTemplateEditorApplet.this);
					delegate.launchCreateTask();
					// The navigator frame is kept so that stop can ask it to exit prompting.
					frame = ((WfProcessTemplateTaskDelegate)delegate).getProcessNavigatorFrame();
				}
			}
			catch (WTException wte) {
				Util.displayException(WfTemplateEditorApplet.this, wte);
			}
			finally{
				try {
					if (!runningWithJavaWebStart) {
						getAppletContext().showDocument(new URL("javascript:freeMe()"));
					}
				}
				catch (MalformedURLException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens an initiate frame for the first enabled template in Hashtable enumeration order, which
	 * need not match the order of the selection.
	 */
	class InitiateThread
			extends WTThread {

		public void run() {
			Enumeration e = null;
			WTContext.setContextGroup(threadGroup);
			for (e = wfTemplatesHashTable.elements(); e.hasMoreElements();) {
				ProcessInfo info = null;
				try {
					info = (ProcessInfo) e.nextElement();
					// Disabled templates are skipped without any message.
					if (!info.isEnabled()) {
						continue;
					}

					InitiateWorkflowApplet applet = new InitiateWorkflowApplet(WfTemplateEditorApplet.this);
					InitiateWorkflowFrame initiateFrame = new InitiateWorkflowFrame(info.getWfProcessTemplate(), applet, WfTemplateEditorApplet.this);
					initiateFrame.setSize(750, 600);
					initiateFrame.repaint();
					// The loop ends after the first frame is built; if building it throws, the
					// error is shown and the next enabled template is tried.
					break;
				}
				catch (Exception exception) {
					Util.displayException(WfTemplateEditorApplet.this, exception);
				}
			}
			WTContext.setContextGroup(null);
			try {
				if (!runningWithJavaWebStart) {
					getAppletContext().showDocument(new URL("javascript:freeMe()"));
				}
			}
			catch (MalformedURLException ex) {
				ex.printStackTrace();
			}
		}

	}



	/**
	 * Shows Status Messages with detail info about extenalize expressions latest iteration operation
	 *
	 */
	public void showStatusMessageExtLatestIteration(HashMap<String, String> templateStatusHashMap, String template) {
		// Chooses one dialog from the status of the given template. For NO_EXPRESSIONS it counts
		// how many entries share that status: with {A: NO_EXPRESSIONS, B: SUCCESS} and template A
		// the count is 1 of 2, so key 396 is shown rather than 393. A status that matches none of
		// the tests shows nothing.
		if (!templateStatusHashMap.isEmpty()) {
			Iterator iter = templateStatusHashMap.keySet().iterator();
			int templateCount = templateStatusHashMap.keySet().size();
			int count = 0;
			if (templateStatusHashMap.get(template).equalsIgnoreCase("NO_EXPRESSIONS")) {
				while (iter.hasNext()) {
					String key = (String)iter.next();
					if (templateStatusHashMap.get(key).equalsIgnoreCase("NO_EXPRESSIONS")) {
						count++;
					}
				}
				if (templateCount == count) {
					(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false, rb.getString("393"))).show();
				} else {
					(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false, rb.getString("396"))).show();
				}
			} else {
				if (templateStatusHashMap.get(template).equalsIgnoreCase("NO_MODIFICATION")) {
					(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false, rb.getString("394"))).show();
				} else {
					// Exact "SUCCESS" is tested before the "SUCCESS_" substring, and "SUCCESS_"
					// before "SOME_MODIFICATION_", so the first match decides.
					if (templateStatusHashMap.get(template).equalsIgnoreCase("SUCCESS")) {
						(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false, rb.getString("396"))).show();
					} else if (templateStatusHashMap.get(template).equalsIgnoreCase("SOME_MODIFICATION")) {
						(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false, rb.getString("395"))).show();
					} else if (templateStatusHashMap.get(template).contains("SUCCESS_")) {
						(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false,  rb.getString("406"))).show();
					} else if (templateStatusHashMap.get(template).contains("SOME_MODIFICATION_")) {
						(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false,  (templateStatusHashMap.get(template).substring(templateStatusHashMap.get(template).lastIndexOf("SOME_MODIFICATION_")))  )).show();
					} else if (templateStatusHashMap.get(template).contains("FAILURE")) {
						(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("182"), false, rb.getString("407"))).show();
					}
				}
			}
		}
	}

	/**
	 * Shows Status Messages with detail info about extenalize expressions all iterations operation
	 *
	 */
	public void showStatusMessageExtAllIterations(HashMap<String, String> templateStatusHashMap, String template) {
		// Counts every status in a copy of the map and shows one dialog by precedence: all
		// NO_EXPRESSIONS, then all NO_MODIFICATION, then no compile errors and no failures, then
		// compile errors, then failures. For {A: NO_EXPRESSIONS, B: NO_MODIFICATION} neither of
		// the first two holds, both later counts are 0, and key 396 is shown.
		if (!templateStatusHashMap.isEmpty()) {
			HashMap<String, String> temp1 = (HashMap<String, String>)templateStatusHashMap.clone();
			boolean noExpressionsFlag = false;
			int     noExpressionsCount = 0;
			boolean noModificationFlag = false;
			int     noModificationsCount = 0;
			boolean successFlag = false;
			int     successCount = 0;
			boolean compileErrorFlag = false;
			int  	compileErrorCount = 0;
			boolean failureFlag = false;
			int     failureCount = 0;

			Iterator<String> iter = temp1.keySet().iterator();

			while (iter.hasNext()) {
				String key = iter.next();
				String val = temp1.get(key);

				if (val.equalsIgnoreCase("NO_EXPRESSIONS")) {
					noExpressionsCount++;
				}
				if (val.equalsIgnoreCase("NO_MODIFICATION")) {
					noModificationsCount++;
				}
				// A value containing "SOME_MODIFICATION_" counts both here and as a compile error
				// below.
				if (val.equalsIgnoreCase("SUCCESS") || val.contains("SOME_MODIFICATION_")) {
					successCount++;
				}
				// Plain "SUCCESS" does not contain "SUCCESS_" and is not counted as a compile
				// error.
				if (val.contains("SUCCESS_") || val.contains("SOME_MODIFICATION_")) {
					compileErrorCount++;
				}
				if (val.contains("FAILURE")) {
					failureCount++;
				}
			}

			// Diagnostic output on standard out; the dialog choice below does not depend on it.
			System.out.println("temp1.size() = "+temp1.size());
			System.out.println("noExpressionsCount = "+noExpressionsCount);
			System.out.println("noModificationsCount = "+noModificationsCount);
			System.out.println("successCount = "+successCount);
			System.out.println("compileErrorCount = "+compileErrorCount);
			System.out.println("failureCount = "+failureCount);

			if (noExpressionsCount == temp1.size()) {
				noExpressionsFlag = true;
			}
			if (noModificationsCount == temp1.size()) {
				noModificationFlag = true;
			}
			// Because compile errors and failures are checked before them, the compileError and
			// failure branches below are reached only when successFlag is false.
			if ( compileErrorCount == 0 && failureCount == 0) {
				successFlag = true;
			}
			if (compileErrorCount > 0) {
				compileErrorFlag = true;
			}
			if (failureCount > 0) {
				failureFlag = true;
			}

			System.out.println("noExpressionsFlag = "+noExpressionsFlag);
			System.out.println("compileErrorFlag = "+compileErrorFlag);
			System.out.println("successFlag = "+successFlag);
			System.out.println("failureFlag = "+failureFlag);

			if (noExpressionsFlag) {
				(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false, rb.getString("405"))).show();
			} else if (noModificationFlag) {
				(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false, rb.getString("394"))).show();
			} else if (successFlag) {
				(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false,  rb.getString("396"))).show();
			} else if (compileErrorFlag) {
				(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("391"), false,  rb.getString("406"))).show();
			} else if (failureFlag) {
				(new OkCancelDialog(WfTemplateEditorApplet.this, rb.getString("182"), false,  rb.getString("407"))).show();
			}
		}
	}


	/**
	 * Returns the applet of the current context
	 */
	public Applet getTargetApplet(){
		// The applet held by the current WTContext, which may not be this instance.
		return WTContext.getContext().getApplet();
	}


	/**
	 * Static and public, so the flag is shared by all instances and any code can set it.
	 */
	public static boolean isClosed = false;

	/**
	 * @return the isClosed
	 */
	public static boolean isClosed() {
		return isClosed;
	}
	/**
	 * @param isClosed the isClosed to set
	 */
	public static void setClosed(boolean isClosed) {
		// Only closing notifies the page, through workflowEditorClosed; setting false just stores
		// the flag. WTContext is used here because the method is static.
		WfTemplateEditorApplet.isClosed = isClosed;
		if(isClosed){
			try {
				if(!runningWithJavaWebStart){
					WTContext.getContext().showDocument(new URL("javascript:workflowEditorClosed()"));
					System.out.println("WfTemplateEditorApplet=> " +
							"sending javascript call to workflowEditorClosed");
				}

			} 
			catch (Exception ex){
				ex.printStackTrace();
			}
		}


	}

	/**
	 * Static, so the value set by the latest init applies to every instance and to setClosed.
	 */
	private static boolean runningWithJavaWebStart = false;

	
	/**
	 * Runs the lookup as a privileged action, under this code's own permissions. A checked
	 * exception from the lookup comes back wrapped in PrivilegedActionException, and any exception
	 * is then wrapped again in WTException.
	 */
	public Hashtable getSelectedWfTemplates(String selectedWfTemplatesStr) throws WTException{
		System.out.println(">> IN getSelectedWfTemplates "+ selectedWfTemplatesStr);
		WfTemplatesAction wfTemplatesAction = new WfTemplatesAction(selectedWfTemplatesStr);
		try {			
			Hashtable tmpSelectedWfTemplates = AccessController.doPrivileged(wfTemplatesAction);
			System.out.println(">> OUT getSelectedWfTemplates "+ selectedWfTemplatesStr);
			return tmpSelectedWfTemplates;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new WTException(e);
		}
	}

	
	/**
	 * Carries the selection string into the privileged block, where the Client lookup turns it
	 * into the template table.
	 */
	private class WfTemplatesAction implements PrivilegedExceptionAction<Hashtable> {
		private String selectedWfTemplatesStr;
		
		public WfTemplatesAction(String selectedWfTemplatesStr){
			this.selectedWfTemplatesStr = selectedWfTemplatesStr;
		}
		@Override
		public Hashtable run() throws Exception {
			System.out.println(">>>> IN WfTemplatesAction.run "+ selectedWfTemplatesStr);
			Hashtable tmpSelectedWfTemplates = Client.getSelectedWfTemplates(selectedWfTemplatesStr);
			System.out.println(">>>> OUT WfTemplatesAction.run "+ selectedWfTemplatesStr);
			return tmpSelectedWfTemplates;
		}
	}
	
	
	/**
	 * Makes the specific operation identified by the <code>actionName</code> parameter on the objects identified
	 * with <code>selectedWfTemplatesStr</code> 
	 */
	public void doAction(String actionName, String selectedWfTemplatesStr) {
		// Nothing runs unless WTContext holds an applet. actionName must not be null. Names match
		// ignoring case, and an unknown name does nothing. A selection that cannot be read leaves
		// the action no templates.
		Applet tmpApplet = WTContext.getContext().getApplet();
		
		// The table is replaced before dispatch, so the thread started below reads this call's
		// selection. delete and MoveObject block the caller, while the other actions start a
		// thread and return at once.
		if (tmpApplet  != null){
			try{
				wfTemplatesHashTable = getSelectedWfTemplates(selectedWfTemplatesStr);
			} 
			catch(Exception e){System.out.println(e); wfTemplatesHashTable = new Hashtable();}

			//Initiate                                  
			if (actionName.equalsIgnoreCase("initiateWfProcessTemplate")) {
				InitiateThread it = new InitiateThread();
				it.start();
			}
			else
				//New
				if (actionName.equalsIgnoreCase("newWfProcessTemplate")) {
					NewThread newWfTemplateThread = new NewThread();
					newWfTemplateThread.start();
				}
				else
					//Update
					if (actionName.equalsIgnoreCase("editWfProcessTemplate")) {
						UpdateThread ut = new UpdateThread();
						ut.start();
					}
					else
						//view
						if (actionName.equalsIgnoreCase("viewWfProcessTemplate")) {
							ViewThread vt = new ViewThread();
							vt.start();
						}
						else
							//delete
							if (actionName.equalsIgnoreCase("deleteWfProcessTemplate")) {
								delete();
							}
							else
								//rename
								if (actionName.equalsIgnoreCase("renameWfProcessTemplate")) {
									// This and the later workers receive the applet itself instead
									// of reading the table field through an inner-class reference.
									Thread newThread = new RenameThread(this);
									newThread.start();
								}
								else
									//move
									if (actionName.equalsIgnoreCase("moveWfProcessTemplate")) {
										// Runs on the caller's thread, like delete.
										MoveObject();
									}
									else
										//saveas
										if (actionName.equalsIgnoreCase("saveasWfProcessTemplate")) {
											Thread newThread = new SaveAsThread(this);
											newThread.start();
										}
										else
											//checkout
											if (actionName.equalsIgnoreCase("checkoutWfProcessTemplate")) {
												Thread newThread = new CheckoutThread(this);
												newThread.start();
											}
											else
												//checkin
												if (actionName.equalsIgnoreCase("checkinWfProcessTemplate")) {
													Thread newThread = new CheckinThread(this);
													newThread.start();
												}
												else
													//undocheckout
													if (actionName.equalsIgnoreCase("undoCheckoutWfProcessTemplate")) {
														Thread newThread = new UndoCheckoutThread(this);
														newThread.start();
													}
													else
														//iterationHistory
														if (actionName.equalsIgnoreCase("iterationHistoryOfWfProcessTemplate")) {
															Thread newThread = new HistoryThread(this);
															newThread.start();

														}
														else
															//deleteLatestIteration
															if (actionName.equalsIgnoreCase("deleteLatestIterationOfWfProcessTemplate")) {
																Thread newThread = new DeleteIterationThread(this);
																newThread.start();
															}
															else
																//importWfTemplate
																if (actionName.equalsIgnoreCase("importWfProcessTemplate")) {
																	Thread newThread = new ImportThread(this);
																	newThread.start();

																}
																else
																	//exportWfTemplate
																	if (actionName.equalsIgnoreCase("exportWfProcessTemplate")) {
																		Thread newThread = new ExportThread(this);
																		newThread.start();

																	}
																	else
																		//externalizeExpressionsWfTemplate
																		if (actionName.equalsIgnoreCase("externalizeExprOfWfProcessTemplate")) {
																			// The externalize worker is handed this applet,
																			// whose status-message methods choose a dialog from
																			// a map of template statuses.
																			Thread newThread = new ExternalizeThread(this);
																			newThread.start();
																		}

		}

	}



}
