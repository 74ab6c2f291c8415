package wt.clients.workflow.definer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wt.util.WTException;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfDefinerHelper;
import wt.workflow.definer.WfExprRobotTemplate;
import wt.workflow.definer.WfProcessTemplate;

/**
 * Writes the Java code of the activities of each selected template (router, events, robot) out of it
 * into a file of the iteration, under "expressions" in the export and import directory, and compiles
 * each piece on the template's variables. The user chooses the latest iterations or all of them; the
 * outcome of each iteration is reported through the applet: NO_EXPRESSIONS, NO_MODIFICATION (the file
 * holds that code already), SUCCESS (first written) or SOME_MODIFICATION (written anew), with
 * "_" and what does not compile after it where some code fails, or FAILURE.
 */
public class ExternalizeThread extends TemplateActionThread {
	static final String LATEST = "Latest Iteration";
	static final String ALL = "All Iterations";

	public ExternalizeThread(WfTemplateEditorApplet applet) {
		super(applet);
	}

	void act() throws Exception {
		if (applet.wfTemplatesHashTable == null || applet.wfTemplatesHashTable.isEmpty())
			return;
		String scope = QuestionDialog.askChoice(applet, applet.rb.getString("391"), "Externalize the expressions of the", LATEST, ALL, "Cancel");
		if (!LATEST.equals(scope) && !ALL.equals(scope))
			return;
		File directory = new File(ExportThread.directory(), "expressions");
		LinkedHashMap<String, String> statuses = new LinkedHashMap<String, String>();
		for (Enumeration e = applet.wfTemplatesHashTable.elements(); e.hasMoreElements();) {
			WfProcessTemplate template = ((ProcessInfo) e.nextElement()).getWfProcessTemplate();
			if (LATEST.equals(scope))
				statuses.put(template.getName(), externalize(Client.getLatestIteration(template), directory));
			else
				for (WfProcessTemplate iteration : Client.getIterations(template))
					if (!WorkInProgressHelper.isWorkingCopy(iteration))
						statuses.put(iteration.getIdentity(), externalize(iteration, directory));
		}
		if (ALL.equals(scope))
			applet.showStatusMessageExtAllIterations(statuses, statuses.keySet().iterator().next());
		else
			for (String template : statuses.keySet())
				applet.showStatusMessageExtLatestIteration(statuses, template);
	}

	static String externalize(WfProcessTemplate iteration, File directory) {
		Map<String, String> code = new LinkedHashMap<String, String>();
		try {
			for (WfActivityTemplate activity : Client.getActivities(iteration)) {
				put(code, activity.getName() + " router", activity.getRouterExpression());
				for (Map.Entry<String, String> event : activity.getExpressions().entrySet())
					put(code, activity.getName() + " " + event.getKey(), event.getValue());
				if (activity instanceof WfExprRobotTemplate)
					put(code, activity.getName() + " robot", ((WfExprRobotTemplate) activity).getExpression());
			}
			if (code.isEmpty())
				return "NO_EXPRESSIONS";
			StringBuilder text = new StringBuilder();
			List<String> failing = new ArrayList<String>();
			for (Map.Entry<String, String> piece : code.entrySet()) {
				text.append("// ").append(piece.getKey()).append('\n').append(piece.getValue()).append("\n\n");
				try {
					WfDefinerHelper.service.getExpression(piece.getValue(), iteration.getVariableList());
				} catch (WTException e) {
					failing.add(piece.getKey());
				}
			}
			File file = new File(directory, iteration.getIdentity().replaceAll("[^A-Za-z0-9.]", "_") + ".txt");
			boolean existed = file.exists();
			if (existed && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).equals(text.toString()))
				return "NO_MODIFICATION";
			directory.mkdirs();
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
			String status = existed ? "SOME_MODIFICATION" : "SUCCESS";
			return failing.isEmpty() ? status : status + "_" + String.join(", ", failing) + " do" + (failing.size() == 1 ? "es" : "") + " not compile";
		} catch (WTException | IOException e) {
			e.printStackTrace();
			return "FAILURE";
		}
	}

	private static void put(Map<String, String> code, String label, String piece) {
		if (piece != null && !piece.trim().isEmpty())
			code.put(label, piece);
	}
}
