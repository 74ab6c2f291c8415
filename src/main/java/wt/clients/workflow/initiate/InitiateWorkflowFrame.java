/*
 * Builds and shows a window that starts a workflow process from a template. It has a name field
 * filled with the template's name and one text field for each variable that is visible, writable
 * and of a class that can be made from text. The map keeps those fields in the template's variable
 * order, keyed by variable. Start runs start and closes the window on success; any exception,
 * including a failed conversion, shows in a modal dialog and leaves the window open.
 */
package wt.clients.workflow.initiate;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import wt.clients.gui.MessageDialog;
import wt.fc.PersistenceHelper;
import wt.util.WTException;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfVariableInfo;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfTransition;

/**
 * Starts a process from a template: the user names it and gives the values of the template's shown
 * variables whose class can be made from text; Start makes the process, stores it and starts it in
 * the workflow engine.
 */
public class InitiateWorkflowFrame extends Frame {
	static final long serialVersionUID = 1;
	private final WfProcessTemplate template;
	private final InitiateWorkflowApplet applet;
	final TextField name = new TextField(30);
	final Map<WfVariableInfo, TextField> values = new LinkedHashMap<WfVariableInfo, TextField>();

	public InitiateWorkflowFrame(WfProcessTemplate template, InitiateWorkflowApplet applet, Applet parent) {
		super("Start " + template.getName());
		this.template = template;
		this.applet = applet;
		Panel fields = new Panel(new GridLayout(0, 2));
		fields.add(new Label("Process name:"));
		name.setText(template.getName());
		fields.add(name);
		for (WfVariableInfo variable : template.getVariableList())
			if (variable.isVisible() && !variable.isReadOnly() && fromText(variable.getVariableClass())) {
				fields.add(new Label(variable.getName() + ":"));
				TextField value = new TextField(30);
				values.put(variable, value);
				fields.add(value);
			}
		add(fields, BorderLayout.NORTH);
		Panel buttons = new Panel();
		Button start = new Button("Start");
		start.addActionListener(event -> {
			try {
				start();
				dispose();
			} catch (Exception e) {
				String text = e.getLocalizedMessage();
				// Falls back to the exception's toString when it has no localized message.
				new MessageDialog(this, "Error", true, text == null ? e.toString() : text).setVisible(true);
			}
		});
		buttons.add(start);
		Button cancel = new Button("Cancel");
		cancel.addActionListener(event -> dispose());
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * Accepts String, or a class whose public valueOf(String) returns that same class. Integer
	 * qualifies because Integer.valueOf(String) returns an Integer, while a primitive such as int
	 * has no methods and gives false.
	 */
	private static boolean fromText(Class type) {
		try {
			return type == String.class || type.getMethod("valueOf", String.class).getReturnType() == type;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	/** Makes, stores and starts the process; an empty value leaves its variable unset. */
	WfProcess start() throws WTException, ReflectiveOperationException {
		WfProcess process = WfProcess.newWfProcess(template);
		process.setName(name.getText().trim());
		for (Map.Entry<WfVariableInfo, TextField> value : values.entrySet()) {
			String text = value.getValue().getText().trim();
			Class type = value.getKey().getVariableClass();
			if (!text.isEmpty())
				process.getContext().setValue(value.getKey().getName(), type == String.class ? text : type.getMethod("valueOf", String.class).invoke(null, text));
		}
		process = (WfProcess) PersistenceHelper.manager.save(process);
		// The process is stored before it is started, and the object changeState returns replaces
		// the stored one.
		process = (WfProcess) process.changeState(WfTransition.START);
		// The status reaches the host applet's page, because Applet.showStatus goes through
		// getAppletContext, which the wrapper forwards to the host.
		applet.showStatus("Started process " + process.getName());
		return process;
	}
}
