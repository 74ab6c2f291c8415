/*
 * Imports workflow templates from a comma-separated file in the export directory. act lists the
 * files with the export suffix, lets the user pick one, passes it to importFile with the check-out
 * folder, and then shows the names stored. importFile splits the text with records and builds one
 * template at a time from a header record and the records below it. It stores each template when
 * the next header or the end of the file comes, all inside one transaction. Records that set
 * expressions, task data or variables apply to the latest activity or template, so their order in
 * the file matters.
 */
package wt.clients.workflow.definer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wt.clients.gui.MessageDialog;
import wt.clients.vc.CheckInOutTaskLogic;
import wt.folder.Folder;
import wt.pom.Transaction;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfAssignedActivityTemplate;
import wt.workflow.definer.WfExprRobotTemplate;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfVariableInfo;
import wt.workflow.engine.WfRouterType;

/**
 * Reads the templates of a file the user picks from the export and import directory, as ExportThread
 * writes them, and stores them as new templates in the user's own cabinet, all or none.
 */
public class ImportThread extends TemplateActionThread {
	public ImportThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act() throws Exception {
		File directory = ExportThread.directory();
		// File.list gives null when the directory is missing or cannot be read, so both null and
		// an empty array lead to the message below.
		String[] files = directory.list((dir, name) -> name.endsWith(ExportThread.CSV_SUFFIX));
		if (files == null || files.length == 0)
			throw new WTException("There is no " + ExportThread.CSV_SUFFIX + " file to import in " + directory + ".");
		Arrays.sort(files);
		// There is one button per file, in name order, with Cancel added last.
		String[] buttons = Arrays.copyOf(files, files.length + 1);
		buttons[files.length] = "Cancel";
		String chosen = QuestionDialog.askChoice(applet, "Import", "Import the templates of:", buttons);
		// askChoice gives null when the dialog is closed without pressing a button.
		if (chosen == null || chosen.equals("Cancel"))
			return;
		List<String> names = new ArrayList<String>();
		for (WfProcessTemplate template : importFile(new File(directory, chosen), CheckInOutTaskLogic.getCheckoutFolder()))
			names.add(template.getName());
		new MessageDialog(applet, "Import", true, "Imported:\n" + String.join("\n", names)).setVisible(true);
	}

	static List<WfProcessTemplate> importFile(File file, Folder folder) throws WTException {
		List<WfProcessTemplate> stored = new ArrayList<WfProcessTemplate>();
		WfProcessTemplate template = null;
		List<WfActivityTemplate> activities = new ArrayList<WfActivityTemplate>();
		WfActivityTemplate activity = null;
		// Commit is reached only after the last template is stored; any exception skips it, and
		// the rollback in finally runs.
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			for (List<String> record : records(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))) {
				String kind = record.get(0);
				if (kind.equals("WfProcessTemplate")) {
					// A new header closes the previous template, which is stored with the
					// activities gathered since its own header; the lists then start over for the
					// new one.
					if (template != null)
						stored.add(Client.store(template, activities, folder));
					// Header fields are 1 the name and 2 enabled; an empty field 2 gives null,
					// which parseBoolean reads as false.
					template = WfProcessTemplate.newWfProcessTemplate(field(record, 1));
					template.setEnabled(Boolean.parseBoolean(field(record, 2)));
					template.setContainerReference(Util.getContext());
					activities = new ArrayList<WfActivityTemplate>();
					activity = null;
				} else if (template == null)
					throw new WTException(file + " does not start with a template.");
				else if (kind.equals("WfVariableInfo"))
					template.setVariableList(add(template.getVariableList(), variable(record)));
				else if (kind.equals("WfExpression"))
					activity.setExpression(field(record, 1), field(record, 2));
				else if (kind.equals("WfTask")) {
					// A record that follows an activity of another kind throws ClassCastException,
					// and one that comes before any activity throws NullPointerException; both are
					// RuntimeExceptions and are reported below as the file failing to import.
					WfAssignedActivityTemplate task = (WfAssignedActivityTemplate) activity;
					task.setTaskName(field(record, 1));
					task.setSendNotification(Boolean.parseBoolean(field(record, 2)));
					task.setSigningRequired(Boolean.parseBoolean(field(record, 3)));
					task.setInstructions(field(record, 4));
					// Field 5 must be an integer; an empty field gives null, and
					// Integer.parseInt(null) throws NumberFormatException, which is caught below.
					task.getContextSignature().setRenderer(Integer.parseInt(field(record, 5)));
					task.getContextSignature().setTaskTemplateName(field(record, 6));
					// The task's variable list is reset here, so WfTaskVariable records must come
					// after the WfTask record of their activity, or they are lost.
					task.getContextSignature().setVariableList(new WfVariableInfo[0]);
				} else if (kind.equals("WfTaskVariable")) {
					WfAssignedActivityTemplate task = (WfAssignedActivityTemplate) activity;
					task.getContextSignature().setVariableList(add(task.getContextSignature().getVariableList(), variable(record)));
				} else if (kind.equals("WfRobotExpression"))
					((WfExprRobotTemplate) activity).setExpression(field(record, 1));
				else {
					// Any other kind names an activity class, with 1 the name, 2 the router type
					// (empty means none) and 3 the router expression; it becomes the activity that
					// later records apply to.
					activity = activity(kind, template, field(record, 1));
					activity.setRouterType(field(record, 2) == null ? null : WfRouterType.toWfRouterType(field(record, 2)));
					activity.setRouterExpression(field(record, 3));
					activities.add(activity);
				}
			}
			// The last template has no header after it, so it is stored here; a file with no
			// records stores nothing and still commits.
			if (template != null)
				stored.add(Client.store(template, activities, folder));
			transaction.commit();
		} catch (IOException | WTPropertyVetoException | RuntimeException e) {
			// A WTException thrown in the loop is not caught here and passes through as it is; the
			// other exceptions are wrapped with the file's name.
			throw new WTException(e, file + " could not be imported: " + e.getLocalizedMessage());
		} finally {
			transaction.rollback();
		}
		return stored;
	}

	/** A new activity of the definer's class the record names, made by that class's factory. */
	private static WfActivityTemplate activity(String kind, WfProcessTemplate template, String name) throws WTException {
		try {
			// For the kind WfAssignedActivityTemplate, the class loaded is
			// wt.workflow.definer.WfAssignedActivityTemplate and the factory called is its static
			// newWfAssignedActivityTemplate(template, name).
			Class type = Class.forName(WfActivityTemplate.class.getPackage().getName() + "." + kind);
			// A class of that package that is not an activity is refused in the same way as one
			// that does not exist.
			if (!WfActivityTemplate.class.isAssignableFrom(type))
				throw new ClassNotFoundException(kind);
			return (WfActivityTemplate) type.getMethod("new" + kind, WfProcessTemplate.class, String.class).invoke(null, template, name);
		} catch (ReflectiveOperationException e) {
			throw new WTException(e, "\"" + kind + "\" is no kind of record of a workflow template file.");
		}
	}

	private static WfVariableInfo variable(List<String> record) throws WTException {
		try {
			// Field 2 is the variable's Java class name, loaded by Class.forName; fields 3 and 4
			// read as false when they are empty.
			WfVariableInfo variable = WfVariableInfo.newWfVariableInfo(field(record, 1), Class.forName(field(record, 2)));
			variable.setVisible(Boolean.parseBoolean(field(record, 3)));
			variable.setReadOnly(Boolean.parseBoolean(field(record, 4)));
			return variable;
		} catch (ClassNotFoundException e) {
			throw new WTException(e, "The variable " + field(record, 1) + " is of a class that is not known: " + field(record, 2));
		}
	}

	/**
	 * The array grows by one for each record, which keeps the order of the file.
	 */
	private static WfVariableInfo[] add(WfVariableInfo[] variables, WfVariableInfo variable) {
		WfVariableInfo[] more = Arrays.copyOf(variables, variables.length + 1);
		more[variables.length] = variable;
		return more;
	}

	/** The field, null where it is empty or missing. */
	private static String field(List<String> record, int index) {
		return index < record.size() && !record.get(index).isEmpty() ? record.get(index) : null;
	}

	/** The records of the text: comma-separated fields, one record a line but for line breaks inside quotes. */
	static List<List<String>> records(String text) {
		// For example, the text a,"b ""c""", then a blank line, then x gives two records, [a, b
		// "c", ""] and [x]. The doubled quote inside quotes yields one quote, the trailing comma
		// adds an empty field, and the blank line is skipped.
		List<List<String>> records = new ArrayList<List<String>>();
		List<String> record = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			// Outside quotes a carriage return is dropped, so lines that end in CR LF read the
			// same as lines that end in LF.
			char c = text.charAt(i);
			// Inside quotes, commas, line breaks and carriage returns are kept as text, and only a
			// single quote ends the quoted part.
			if (quoted) {
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"')
					field.append(text.charAt(++i));
				else if (c == '"')
					quoted = false;
				else
					field.append(c);
			} else if (c == '"')
				quoted = true;
			else if (c == ',') {
				record.add(field.toString());
				field.setLength(0);
			} else if (c == '\n') {
				record.add(field.toString());
				field.setLength(0);
				// A line with nothing on it gives one empty field and is skipped, so blank lines
				// make no records.
				if (!(record.size() == 1 && record.get(0).isEmpty()))
					records.add(record);
				record = new ArrayList<String>();
			} else if (c != '\r')
				field.append(c);
		}
		// Text that does not end in a line break still yields its last record, while text that
		// ends in one adds nothing more here.
		if (field.length() > 0 || !record.isEmpty()) {
			record.add(field.toString());
			records.add(record);
		}
		return records;
	}
}
