package wt.clients.beans.lifecycle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import wt.clients.beans.query.WTChooser;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainerRef;
import wt.team.TeamTemplate;
import wt.team.TeamTemplateReference;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTProperties;

/**
 * Picks a team template: the choice offers the enabled templates of the container, loaded in the
 * background once the panel is shown; Browse finds another through a chooser. In view mode the panel
 * stays disabled.
 */
public class ProjectPanel extends Panel {
	static final long serialVersionUID = 1;
	public static final int VIEW_MODE = 1;
	public static final int UPDATE_MODE = 2;
	public static final int CREATE_MODE = 4;
	ThreadGroup theThreadGroup;
	Choice createChoice = new Choice();
	Button browseButton = new Button("Browse...");
	Panel createPanel = new Panel(new GridBagLayout());
	private final WTContainerRef containerRef;
	private final Map<String, TeamTemplateReference> teamTemplates = new HashMap<String, TeamTemplateReference>();
	private int mode = CREATE_MODE;
	private String initName;
	private boolean initStarted;
	private boolean initialized;
	private final boolean verbose;

	public ProjectPanel() {
		this(null);
	}

	public ProjectPanel(WTContainerRef containerRef) {
		this.containerRef = containerRef;
		theThreadGroup = WTContext.getContext().getThreadGroup();
		boolean verbose = false;
		try {
			verbose = WTProperties.getLocalProperties().getProperty("wt.clients.beans.lifecycle.verbose", false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.verbose = verbose;
		setLayout(new BorderLayout());
		GridBagConstraints choiceConstraints = new GridBagConstraints();
		choiceConstraints.fill = GridBagConstraints.HORIZONTAL;
		choiceConstraints.weightx = 1;
		((GridBagLayout) createPanel.getLayout()).setConstraints(createChoice, choiceConstraints);
		createPanel.add(createChoice);
		GridBagConstraints browseConstraints = new GridBagConstraints();
		browseConstraints.insets = new Insets(0, 5, 0, 0);
		((GridBagLayout) createPanel.getLayout()).setConstraints(browseButton, browseConstraints);
		createPanel.add(browseButton);
		add(createPanel, BorderLayout.CENTER);
		browseButton.addActionListener(new SymAction(this));
		createChoice.setEnabled(false);
	}

	public static void main(String[] args) {
		new DriverFrame().setVisible(true);
	}

	/** The templates are loaded the first time the panel is shown. */
	public void addNotify() {
		super.addNotify();
		if (!initStarted) {
			initStarted = true;
			setEnabled(false);
			new WorkThread(this, 1).start();
		}
	}

	/** Enables or disables what the panel holds; the choice only while it has something to offer. */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component each : createPanel.getComponents())
			each.setEnabled(enabled && (each != createChoice || createChoice.getItemCount() > 0));
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (initialized)
			setEnabled(mode != VIEW_MODE);
	}

	/** The template to select once they are loaded. */
	public void setInitialTeamTemplate(String name) {
		initName = name;
	}

	void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/** Offers the template in the choice, once under its name. */
	public void addTeamTemplate(TeamTemplateReference reference) throws WTException {
		String name = reference.getName();
		if (name == null)
			throw new WTException("wt.clients.beans.lifecycle.BeansLifeCycleRB", "17", new Object[] { reference });
		if (teamTemplates.put(name, reference) == null)
			createChoice.add(name);
	}

	ResourceBundle getMessagesResource() {
		return ResourceBundle.getBundle("wt.clients.beans.lifecycle.BeansLifeCycleRB", WTContext.getContext().getLocale());
	}

	void browseButton_ActionPerformed(ActionEvent event) {
		setEnabled(false);
		new WorkThread(this, 0).start();
	}

	/** The chooser is modal: this returns when it has closed. */
	static void runAction(ProjectPanel panel) {
		Component frame = panel.getParent();
		while (frame != null && !(frame instanceof Frame))
			frame = frame.getParent();
		WTChooser chooser = new WTChooser(TeamTemplate.class, (Frame) frame, "Find Team Template", true);
		chooser.addListener(new ProjectPanelQueryListener(panel));
		chooser.setVisible(true);
	}

	/** Offers the enabled templates of the panel's container and those in none. */
	static void processInit(ProjectPanel panel) throws WTException {
		for (QueryResult found = PersistenceHelper.manager.find(TeamTemplate.class); found.hasMoreElements();) {
			TeamTemplate template = (TeamTemplate) found.nextElement();
			WTContainerRef container = template.getContainerReference();
			if (template.isEnabled() && (panel.containerRef == null || container == null || panel.containerRef.equals(container)))
				panel.addTeamTemplate(TeamTemplateReference.newTeamTemplateReference(template));
		}
	}

	static boolean isVerbose(ProjectPanel panel) {
		return panel.verbose;
	}

	static String getInitName(ProjectPanel panel) {
		return panel.initName;
	}

	static boolean isEnabledAfterInit(ProjectPanel panel) {
		return panel.mode != VIEW_MODE;
	}
}
