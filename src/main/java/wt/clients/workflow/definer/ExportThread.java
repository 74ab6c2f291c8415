/*
 * Exports each selected template to a CSV file by building the whole text in memory first and only
 * then writing it, so an activity kind that cannot be exported stops that template before any file
 * is made. act(ProcessInfo) adds each written path to a list that act() shows in one modal dialog
 * after the inherited act() returns. directory() resolves the target from the local properties on
 * every call.
 */
package wt.clients.workflow.definer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wt.clients.gui.MessageDialog;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfAssignedActivityTemplate;
import wt.workflow.definer.WfContextSignature;
import wt.workflow.definer.WfExprRobotTemplate;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfVariableInfo;

/**
 * Writes each selected template into a file of its own, named after it, in the export and import
 * directory. The file holds one record a line, its fields separated by commas and quoted where they
 * hold a comma, a quote or a line break: the template, its variables, then each activity followed by
 * the code of its events and, for a task, the task's settings and variables, for an expression robot
 * its code.
 */
public class ExportThread extends TemplateActionThread {
	static final String CSV_SUFFIX = ".csv";
	private final List<String> written = new ArrayList<String>();

	public ExportThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act() throws Exception {
		super.act();
		// No dialog appears when nothing was written, and none appears when the inherited act()
		// throws.
		if (!written.isEmpty())
			new MessageDialog(applet, "Export", true, "Exported to:\n" + String.join("\n", written)).setVisible(true);
	}

	void act(ProcessInfo info) throws WTException {
		written.add(export(info.getWfProcessTemplate(), directory()).getPath());
	}

	/** The directory the setting wt.workflow.exportImportDirectory names, else loadFiles/WorkflowExportImport under wt.home. */
	static File directory() throws WTException {
		try {
			WTProperties properties = WTProperties.getLocalProperties();
			return new File(properties.getProperty("wt.workflow.exportImportDirectory",
					properties.getProperty("wt.home") + File.separator + "loadFiles" + File.separator + "WorkflowExportImport"));
		} catch (IOException e) {
			// A failure to read the local properties is reported as a WTException.
			throw new WTException(e);
		}
	}

	static File export(WfProcessTemplate template, File directory) throws WTException {
		StringBuilder out = new StringBuilder();
		line(out, "WfProcessTemplate", template.getName(), String.valueOf(template.isEnabled()));
		variables(out, "WfVariableInfo", template.getVariableList());
		for (WfActivityTemplate activity : Client.getActivities(template)) {
			Class type = activity.getClass();
			// Only the exact base class, assigned tasks and expression robots pass; any other kind
			// aborts this template's export before its file is opened.
			if (type != WfActivityTemplate.class && !(activity instanceof WfAssignedActivityTemplate) && !(activity instanceof WfExprRobotTemplate))
				throw new WTException(activity.getType() + " activities, such as " + activity.getName() + ", cannot be exported.");
			// A null router type becomes an empty field, and so does a null router expression,
			// through line().
			line(out, type.getSimpleName(), activity.getName(), activity.getRouterType() == null ? "" : activity.getRouterType().toString(), activity.getRouterExpression());
			for (Map.Entry<String, String> code : activity.getExpressions().entrySet())
				line(out, "WfExpression", code.getKey(), code.getValue());
			if (activity instanceof WfAssignedActivityTemplate) {
				WfAssignedActivityTemplate task = (WfAssignedActivityTemplate) activity;
				WfContextSignature signature = task.getContextSignature();
				line(out, "WfTask", task.getTaskName(), String.valueOf(task.isSendNotification()), String.valueOf(task.isSigningRequired()), task.getInstructions(),
						String.valueOf(signature.getRenderer()), signature.getTaskTemplateName());
				variables(out, "WfTaskVariable", signature.getVariableList());
			}
			if (activity instanceof WfExprRobotTemplate)
				line(out, "WfRobotExpression", ((WfExprRobotTemplate) activity).getExpression());
		}
		// Each of \ / : * ? " < > | in the name becomes an underscore, so a template named A/B: C
		// is written to A_B_ C.csv.
		File file = new File(directory, template.getName().replaceAll("[\\\\/:*?\"<>|]", "_") + CSV_SUFFIX);
		// Missing parent directories are made here; if that fails, opening the stream throws and
		// the IOException is wrapped.
		directory.mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(out.toString());
		} catch (IOException e) {
			throw new WTException(e);
		}
		System.out.println("Exported workflow process template " + template.getName() + " to " + file);
		return file;
	}

	private static void variables(StringBuilder out, String record, WfVariableInfo[] variables) {
		for (WfVariableInfo variable : variables)
			line(out, record, variable.getName(), variable.getTypeName(), String.valueOf(variable.isVisible()), String.valueOf(variable.isReadOnly()));
	}

	/**
	 * Writes one record: a null field becomes empty, and a field with a comma, quote, carriage
	 * return or newline is quoted with its quotes doubled, so a,"b" becomes "a,""b"""; each record
	 * ends with a bare newline.
	 */
	private static void line(StringBuilder out, String... fields) {
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i] == null ? "" : fields[i];
			if (i > 0)
				out.append(',');
			// (?s) lets . cross line breaks, so a field whose break sits mid-text still matches.
			if (field.matches("(?s).*[,\"\r\n].*"))
				out.append('"').append(field.replace("\"", "\"\"")).append('"');
			else
				out.append(field);
		}
		out.append('\n');
	}
}
