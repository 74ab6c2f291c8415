package wt.clients.lifecycle;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import wt.clients.gui.MessageDialog;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshService;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.lifecycle.LifeCycleTemplate;
import wt.lifecycle.PhaseLink;
import wt.lifecycle.PhaseTemplate;
import wt.util.WTException;

/**
 * A window on one lifecycle template: its name and its phases. Where it edits, the name can be typed
 * and Save stores the template (a new one when there was none).
 */
class LifeCycleTemplateFrame extends Frame {
	static final long serialVersionUID = 1;
	private LifeCycleTemplate template;
	private final TextField name = new TextField(30);

	LifeCycleTemplateFrame(LifeCycleTemplate template, boolean editing) throws WTException {
		super(template == null ? "New lifecycle template" : template.getName());
		this.template = template;
		Panel top = new Panel(new FlowLayout(FlowLayout.LEFT));
		top.add(new Label("Name:"));
		name.setText(template == null ? "" : template.getName());
		name.setEditable(editing);
		top.add(name);
		add(top, BorderLayout.NORTH);
		List phases = new List(6);
		if (template != null)
			for (QueryResult found = PersistenceHelper.manager.navigate(template, PhaseLink.PHASE_ROLE, PhaseLink.class); found.hasMoreElements();) {
				PhaseTemplate phase = (PhaseTemplate) found.nextElement();
				phases.add(phase.getPhaseState() == null ? phase.getName() : phase.getName() + " (" + phase.getPhaseState().getDisplay() + ")");
			}
		add(phases, BorderLayout.CENTER);
		if (editing) {
			Button save = new Button("Save");
			save.addActionListener(event -> save());
			Panel buttons = new Panel();
			buttons.add(save);
			add(buttons, BorderLayout.SOUTH);
		}
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		pack();
	}

	private void save() {
		try {
			boolean created = template == null;
			if (created)
				template = LifeCycleTemplate.newLifeCycleTemplate(name.getText().trim());
			else
				template.setName(name.getText().trim());
			template = (LifeCycleTemplate) PersistenceHelper.manager.save(template);
			System.out.println("Saved lifecycle template " + template.getName() + " as " + PersistenceHelper.getObjectIdentifier(template));
			RefreshService.getRefreshService().dispatchRefresh(this, created ? RefreshEvent.CREATE : RefreshEvent.UPDATE, template);
			dispose();
		} catch (WTException e) {
			new MessageDialog(this, "Error", true, e.getLocalizedMessage()).setVisible(true);
		}
	}
}
