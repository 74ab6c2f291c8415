package wt.clients.util;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.StatusBar;

import wt.clients.beans.PrincipalSelectionBrowser;
import wt.clients.gui.MessageDialog;
import wt.clients.project.CRole;
import wt.clients.project.CRoleHolder;
import wt.clients.project.RoleHolderPanel;
import wt.fc.ReferenceFactory;
import wt.help.NFHelpContext;
import wt.help.NFHelpSystem;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.project.ActorRole;
import wt.project.ActorRoleHolder;
import wt.project.IndirectRoleHolder;
import wt.project.Role;
import wt.project.RoleHolder;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTThread;

/**
 * ParticipantSelectionDialog.java
 *
 * Definition of the ParticipantSelectionDialog object
 *
 * Technical Notes:  Depends on the symantec.itools.awt package.
 *
 */
@Deprecated
public class ParticipantSelectionDialog extends Dialog implements PropertyChangeListener {
	// CRoleHolder to associate roles with
	// roles from this object will be read in while
	// the roles being manipulated through the GUI by this
	// form will be returned to it when the form is closed
	CRoleHolder cRoleHolder = null;
	// currently selected role that we will be
	// associating the selected participants with
	String selectedRole = null;
	/**
	 * Needed by WorkThread and the help system. If it is not set, getApplet looks it up from an
	 * enclosing RoleHolderPanel.
	 */
	Applet applet = null;
	// WorkThread static final values
	static final int SET_CROLE_HOLDER = 0;
	/**
	 * Action codes that WorkThread.run switches on.
	 */
	static final int INITIALIZE_HELP = 1;
	NFHelpSystem helpSystem = null;
	// true if we the dialog is in view mode
	private boolean viewMode = false;
	/**
	 * When false, setRoleToRoleMode hides the role selection tab of the selector.
	 */
	private boolean roleToRoleMode = true;
	private WTContainerRef containerRef = null;
	PrincipalSelectionBrowser selectorPanel = new PrincipalSelectionBrowser();

	public ParticipantSelectionDialog(Frame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Shows the dialog centered on its parent.
	 *
	 * @see java.awt.Component#setVisible
	 */
	public void show() {
		// getLocationOnScreen needs the parent to be showing. Example: parent at (100,50) sized
		// 800x600 with the 550x354 dialog gives (100+125, 50+123) = (225,173).
		synchronized (this) {
			// center on the parent
			Component parent = getParent();
			Point pt = parent.getLocationOnScreen();
			Rectangle crect = parent.getBounds();
			Rectangle rect = getBounds();
			move(pt.x + (crect.width - rect.width) / 2, pt.y + (crect.height - rect.height) / 2);
		}
		super.show();
	}

	/**
	 * Runs loading and help setup off the event thread. Any Throwable is shown in a modal
	 * MessageDialog over the parent.
	 */
	class WorkThread extends WTThread {
		int action;

		public WorkThread(int action) {
			super(ParticipantSelectionDialog.this.getApplet());
			this.action = action;
		}

		public void run() {
			try {
				switch (action) {
					case SET_CROLE_HOLDER :
						ParticipantSelectionDialog.this.setCRoleHolder();
						break;
					case INITIALIZE_HELP :
						ParticipantSelectionDialog.this.initializeHelp();
						break;
				}
			} catch (Throwable t) {
				MessageDialog md = new MessageDialog((Frame) ParticipantSelectionDialog.this.getParent(), true, t.getLocalizedMessage());
				md.setVisible(true);
			}
		}
	}

	/**
	 * Sets the associated CRoleHolder and the selected role, then loads the
	 * current participants in a work thread.
	 */
	public void setCRoleHolder(CRoleHolder cRoleHolder, String selectedRole) {
		this.cRoleHolder = cRoleHolder;
		this.selectedRole = selectedRole;
		// The title is resource "109" followed by the role name.
		ResourceBundle rb = ResourceBundle.getBundle("wt.clients.lifecycle.administrator.LifeCycleAdminRB",
				WTContext.getContext().getLocale());
		this.setTitle(rb.getString("109") + " " + selectedRole);
		new WorkThread(SET_CROLE_HOLDER).start();
	}

	/**
	 * This method should be called from setCRoleHolder( CRoleHolder object,
	 * String role ), or called by using a WorkThread, so that the associated
	 * CRoleHolder can be tied to the dialog.
	 */
	public void setCRoleHolder() {
		try {
			RoleHolder roleHolder = cRoleHolder.getRoleHolder();
			Role role = CRole.getRole(selectedRole);
			// OK stays disabled while the list is being filled, so a save cannot run on a partial
			// selection.
			okButton.setEnabled(false);
			// The selection is filled from three sources: direct principals, role targets when the
			// holder is indirect, and actor role targets when it holds actor roles.
			Enumeration e = roleHolder.getPrincipals(role);
			for (; e.hasMoreElements(); ) {
				WTPrincipal principal = ((WTPrincipalReference) e.nextElement()).getPrincipal();
				String desc = principal.getName();
				// add the user's full name if this is a user
				if (principal instanceof WTUser) {
					// Users are shown as "name (full name)"; other principals by name only.
					desc += " (" + ((WTUser) principal).getFullName() + ")";
				}
				selectorPanel.setSelectedParticipant(desc, principal);
				selectorPanel.setButtonsState(false);
			}
			if (roleHolder instanceof IndirectRoleHolder) {
				Enumeration e1 = ((IndirectRoleHolder) roleHolder).getRoleTarget(role);
				for (; e1.hasMoreElements(); ) {
					Role targetRole = (Role) e1.nextElement();
					selectorPanel.setSelectedParticipant(targetRole.getDisplay(), targetRole);
					selectorPanel.setButtonsState(false);
				}
			}
			if (roleHolder instanceof ActorRoleHolder) {
				Enumeration e2 = ((ActorRoleHolder) roleHolder).getActorRoleTarget(role);
				for (; e2.hasMoreElements(); ) {
					ActorRole actorRole = (ActorRole) e2.nextElement();
					selectorPanel.setSelectedParticipant(actorRole.getDisplay(), actorRole);
					selectorPanel.setButtonsState(false);
				}
			}
			okButton.setEnabled(true);
			selectorPanel.setButtonsState(true);
		} catch (WTException e) {
			MessageDialog md = new MessageDialog((Frame) getParent(), true, e.getLocalizedMessage());
			md.setVisible(true);
		}
	}

	/**
	 * Replaces the participants of the selected role on the CRoleHolder
	 * with the selected participants
	 */
	protected void saveCRoleHolder() {
		try {
			Vector selectedParticipants = selectorPanel.getSelectedParticipants();
			Role role = CRole.getRole(selectedRole);
			RoleHolder roleHolder = cRoleHolder.getRoleHolder();
			// Every existing principal, actor role target and role target of the role is removed
			// first, so the final state is exactly the selection.
			boolean isIndirect = roleHolder instanceof IndirectRoleHolder;
			Enumeration e = roleHolder.getPrincipals(role);
			for (; e.hasMoreElements(); ) {
				roleHolder.deletePrincipal(role, ((WTPrincipalReference) e.nextElement()).getPrincipal());
			}
			if (roleHolder instanceof ActorRoleHolder) {
				ActorRoleHolder actorRoleHolder = (ActorRoleHolder) roleHolder;
				Enumeration actorTargets = actorRoleHolder.getActorRoleTarget(role);
				for (; actorTargets.hasMoreElements(); ) {
					actorRoleHolder.deleteActorRoleTarget(role, (ActorRole) actorTargets.nextElement());
				}
			}
			// if these are indirect clear out the existing role targets
			if (isIndirect) {
				IndirectRoleHolder indirectRoleHolder = (IndirectRoleHolder) roleHolder;
				Enumeration roleTargets = indirectRoleHolder.getRoleTarget(role);
				for (; roleTargets.hasMoreElements(); ) {
					indirectRoleHolder.deleteRoleTarget(role, (Role) roleTargets.nextElement());
				}
			}
			roleHolder.addPrincipal(role, null);
			// Now add the checked elements
			for (int i = 0; i < selectedParticipants.size(); i++) {
				Object participant = selectedParticipants.elementAt(i);
				if (isIndirect && participant instanceof Role) {
					((IndirectRoleHolder) roleHolder).addRole(role, (Role) participant);
				}
				// Each selected entry is added by its type: Role, WTPrincipal or ActorRole.
				if (participant instanceof WTPrincipal) {
					roleHolder.addPrincipal(role, (WTPrincipal) participant);
				}
				if (participant instanceof ActorRole) {
					((ActorRoleHolder) roleHolder).addActorRole(role, (ActorRole) participant);
				}
			}
			// This only marks the holder changed. Persisting it is left to whoever owns
			// cRoleHolder.
			cRoleHolder.setModified(true);
		} catch (WTException e) {
			MessageDialog md = new MessageDialog((Frame) getParent(), true, e.getLocalizedMessage());
			md.setVisible(true);
		}
		// Runs after both success and an error, so the dialog always closes once OK is handled.
		dispose();
	}

	/**
	 * Must be run to be passed the applet that must be passed to the WorkThread
	 * in the setCRoleHolder method.
	 */
	public void setApplet(Applet applet) {
		// Also makes the applet the current WTContext.
		this.applet = applet;
		WTContext.setContext(applet);
	}

	/**
	 * Returns the applet.
	 */
	Applet getApplet() {
		// Walks up the parent chain for a RoleHolderPanel that has an applet. It still returns
		// null if none is found.
		if (applet == null) {
			// since this will be called from a WorkThread
			// which needs access to the applet, make sure we have it
			for (Component compo = getParent();
				 compo != null;
				 compo = compo.getParent()) {
				if ((compo instanceof RoleHolderPanel) &&
						((RoleHolderPanel) compo).getApplet() != null) {
					applet = ((RoleHolderPanel) compo).getApplet();
					break;
				}
			}
		}
		return applet;
	}

	/**
	 * Returns the parent frame.
	 */
	protected Frame getParentFrame() {
		Component compo = null;
		// Requires a Frame among the ancestors; the loop stops at the first one.
		for (compo = getParent(); !(compo instanceof Frame);
			 compo = compo.getParent()
				) {
		}
		return (Frame) compo;
	}

	/**
	 * Localize buttons based on resources and locale
	 */
	protected void localize() {
		ResourceBundle rb = ResourceBundle.getBundle(
				"wt.clients.lifecycle.administrator.LifeCycleAdminRB", WTContext.getContext().getLocale());
		okButton.setLabel(rb.getString("26"));
		// check if the form is in view mode
		if (isViewMode()) {
			cancelButton.setLabel(rb.getString("29"));
		} else {
			cancelButton.setLabel(rb.getString("10"));
		}
		helpButton.setLabel(rb.getString("30"));
	}

	protected void initializeHelp() {
		try {
			// Built from the applet's context and code base, so the applet must be available when
			// the help work thread runs.
			helpSystem = new NFHelpSystem(
					"ParticipantSelector",
					applet.getAppletContext(),
					applet.getCodeBase(),
					"OnlineHelp",
					ResourceBundle.getBundle("wt.clients.util.ParticipantSelectorHelpResources"));
			NFHelpContext hc = new NFHelpContext(this, helpSystem, "main");
			hc.addPropertyChangeListener(this);
			hc.addComponentHelp(okButton, "OK");
			hc.addComponentHelp(cancelButton, "Cancel");
			hc.addComponentHelp(helpButton, "Help");
			selectorPanel.addHelpListener(this);
		} catch (Exception e) {
			System.out.println(e);
			MessageDialog md = new MessageDialog((Frame) getParent(), true, e.getLocalizedMessage());
			md.setVisible(true);
		}
	}

	public void propertyChange(PropertyChangeEvent e) {
		// Tool descriptions from the help context are shown in the status bar.
		if (e.getPropertyName().equals("HelpContext.toolDescription")) {
			try {
				statusBar.setStatusText((String) e.getNewValue());
			} catch (Exception ex) {
				System.out.println(ex);
				MessageDialog md = new MessageDialog((Frame) getParent(), true, ex.getLocalizedMessage());
				md.setVisible(true);
			}
		}
	}

	/**
	 * Set the viewMode boolean
	 */
	public void setViewMode(boolean viewMode) {
		this.viewMode = viewMode;
		// Only switching into view mode changes the UI: OK is hidden, Cancel is relabelled and the
		// width is fixed at 300.
		if (viewMode) {
			selectorPanel.setViewMode(viewMode);
			okButton.setVisible(false);
			// relabel the cancel button for view mode
			ResourceBundle rb = ResourceBundle.getBundle(
					"wt.clients.lifecycle.administrator.LifeCycleAdminRB", WTContext.getContext().getLocale());
			cancelButton.setLabel(rb.getString("29"));
			Dimension size = getSize();
			size.width = 300;
			setSize(size);
		}
	}

	/**
	 * Get the viewMode boolean
	 */
	public boolean isViewMode() {
		return viewMode;
	}

	/**
	 * Set the roleToRoleMode boolean
	 */
	public void setRoleToRoleMode(boolean roleToRoleMode) {
		this.roleToRoleMode = roleToRoleMode;

		// Only a false value changes the selector; the tab is hidden.
		if (!roleToRoleMode) {
			selectorPanel.setRoleSelectionTabVisible(false);
		}
	}

	/**
	 * Get the roleToRoleMode boolean
	 */
	public boolean isRoleToRoleMode() {
		return roleToRoleMode;
	}

	public ParticipantSelectionDialog(Frame frameParent, boolean modalDialog) {
		super(frameParent, modalDialog);
		setName("ParticipantSelectionDialog");
		setLayout(new GridBagLayout());
		setVisible(false);
		setSize(550, 354);
		setFont(new Font("Dialog", Font.PLAIN, 11));
		setBackground(new Color(12632256));
		selectorHolderPanel = new Panel();
		selectorHolderPanel.setLayout(new BorderLayout(0, 0));
		selectorHolderPanel.setBounds(0, 0, 550, 287);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) getLayout()).setConstraints(selectorHolderPanel, gridBagConstraints);
		this.add(selectorHolderPanel);
		buttonPanel = new Panel();
		// One row of equal cells with a 10-pixel horizontal gap.
		buttonPanel.setLayout(new GridLayout(1, 5, 10, 0));
		buttonPanel.setBounds(332, 292, 212, 22);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 6);
		((GridBagLayout) getLayout()).setConstraints(buttonPanel, gridBagConstraints1);
		this.add(buttonPanel);
		okButton = new Button();
		// Placeholder labels; localize replaces them in addNotify.
		okButton.setLabel("XOKX");
		okButton.setName("okButton");
		okButton.setBackground(Color.lightGray);
		okButton.setBounds(0, 0, 64, 22);
		buttonPanel.add(okButton);
		cancelButton = new Button();
		cancelButton.setLabel("XCancel X");
		cancelButton.setBackground(Color.lightGray);
		cancelButton.setBounds(74, 0, 64, 22);
		cancelButton.setName("cancelButton");
		buttonPanel.add(cancelButton);
		helpButton = new Button();
		helpButton.setLabel("XHelpX");
		helpButton.setBounds(148, 0, 64, 22);
		helpButton.setBackground(Color.lightGray);
		helpButton.setName("helpButton");
		buttonPanel.add(helpButton);
		statusBar = new StatusBar();
		try {
			statusBar.setBevelStyle(0);
		} catch (PropertyVetoException e) {
		}
		try {
			statusBar.setIPadBottom(2);
		} catch (PropertyVetoException e) {
		}
		try {
			statusBar.setIPadSides(10);
		} catch (PropertyVetoException e) {
		}
		statusBar.setBounds(0, 314, 550, 40);
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) getLayout()).setConstraints(statusBar, gridBagConstraints2);
		this.add(statusBar);
		setTitle("ParticipantSelectionDialog");

		addWindowListener(new SymWindow());
		SymAction lSymAction = new SymAction();
		okButton.addActionListener(lSymAction);
		cancelButton.addActionListener(lSymAction);
		helpButton.addActionListener(lSymAction);

		selectorHolderPanel.add(BorderLayout.CENTER, selectorPanel);
	}

	/**
	 * True once the components have been offset by the insets.
	 */
	boolean fComponentsAdjusted = false;
	Panel selectorHolderPanel;
	Panel buttonPanel;
	Button okButton;
	Button cancelButton;
	Button helpButton;
	StatusBar statusBar;

	/**
	 * The peer's insets are known only after super.addNotify. The dialog grows by the insets so
	 * the content keeps its designed size. Example: 550x354 with insets 4,4,23,4 becomes 558x381.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		super.addNotify();
		// Guards against shifting the components again on a later addNotify.
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
		// Labels and help are set up once, only after the peer exists.
		localize();
		// initialize help in a work thread
		new WorkThread(INITIALIZE_HELP).start();
	}

	class SymWindow
			extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == ParticipantSelectionDialog.this)
				ParticipantSelectionDialog_WindowClosing(event);
		}
	}

	void ParticipantSelectionDialog_WindowClosing(java.awt.event.WindowEvent event) {
		dispose();
	}

	class SymAction
			implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == okButton)
				okButton_ActionPerformed(event);
			else if (object == cancelButton)
				cancelButton_ActionPerformed(event);
			else if (object == helpButton)
				helpButton_ActionPerformed(event);
		}
	}

	void okButton_ActionPerformed(java.awt.event.ActionEvent event) {
		// The context is cleared in finally, so it is null afterwards even if saving throws.
		try {
			// use the applet as context while saving
			WTContext.setContext(applet);
			saveCRoleHolder();
		} finally {
			WTContext.setContext(null);
		}
	}

	void cancelButton_ActionPerformed(java.awt.event.ActionEvent event) {
		dispose();
	}

	void helpButton_ActionPerformed(java.awt.event.ActionEvent event) {
		// helpSystem is assigned by the help work thread started in addNotify.
		helpSystem.showHelp("ParticipantSelectorHelp");
	}

	/**
	 * This must be called immediately after creation to set the right context
	 */
	public void setContainerRef(WTContainerRef wtCont) throws WTException {
		// A null argument falls back to getContext; where that finds no container, it is refused.
		if (wtCont == null) {
			wtCont = getContext();
			if (wtCont == null)
				throw new WTException("Applet must be passed a WTContainerRef.");
		}
		containerRef = wtCont;
		this.selectorPanel.setContainerRef(wtCont);
	}

	public WTContainerRef getContainerRef() {
		return containerRef;
	}

	/**
	 * Gets the container reference from the applet's "containerOid" parameter,
	 * or the classic container if the parameter is not set
	 */
	public static WTContainerRef getContext() {
		// The containerOid applet parameter is used when it is non-empty; otherwise the classic
		// container is used. Any WTException, including the one thrown here, is printed and null
		// is returned.
		WTContainerRef cont = null;
		try {
			// try to get containerRef the old way
			ReferenceFactory rf = new ReferenceFactory();
			String cid = WTContext.getContext(WTContext.getContext().getApplet()).getParameter("containerOid");
			if (cid != null && cid.length() > 0) {
				cont = WTContainerRef.newWTContainerRef((WTContainer) rf.getReference(cid).getObject());
			} // could not find to the old way, so try the to get it the new way
			else {
				cont = WTContainerHelper.service.getClassicRef();
				if (cont == null) {
					throw new WTException("Applet must be passed a WTContainerRef.");
				}
			}
		} catch (WTException e) {
			e.printStackTrace();
		}
		return cont;
	}
}
