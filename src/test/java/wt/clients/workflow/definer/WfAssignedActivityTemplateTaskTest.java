/*
 * Tests the Task tab of the assigned-activity editor. Each test stores TaskFormTemplate rows and a
 * process template, opens its first activity with ProcessNavigatorFrame.open(0), then waits for
 * the editor window titled "<activity> (WfAssignedActivityTemplate)" and reads its task panel. The
 * task choice decides which renderers are listed, and the task plus renderer decide which form
 * templates are listed. Saving goes through the editor's OK and then the navigator's Save. One
 * test adds a task type through a local property and must reset the static editors cache around
 * it.
 */
package wt.clients.workflow.definer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static wt.clients.workflow.definer.DefinerTestSupport.*;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

import wt.clients.Windows;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.folder.FolderHelper;
import wt.org.WTUser;
import wt.util.WTProperties;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfAssignedActivityTemplate;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfVariableInfo;
import wt.workflow.templates.TaskFormTemplate;

public class WfAssignedActivityTemplateTaskTest {
	@After
	public void closeWindows() {
		closeAll();
	}

	@Test
	public void theTaskTabShowsTheStoredSettingsAndSavesAChangedTaskType() throws Exception {
		// Each row holds form name, task name and renderer kind; the first test expects the PDF
		// Form list as [Generic, ReviewPDF], which is not store order, and the "Page" row appears
		// in none of the lists checked.
		for (String[] form : new String[][] { { "ReviewPDF", "review", "xdp" }, { "Generic", "review", "xdp" }, { "Page", "review", "jsp" }, { "Setup", "WfAugment", "Native" } })
			PersistenceHelper.manager.store(TaskFormTemplate.newTaskFormTemplate(form[0], form[1], form[2], null));
		WfProcessTemplate process = WfProcessTemplate.newWfProcessTemplate("Tasks");
		WfAssignedActivityTemplate review = WfAssignedActivityTemplate.newWfAssignedActivityTemplate(process, "Review");
		review.setTaskName("review");
		// Renderer 1 shows below as the selected "PDF Form", the second entry of [HTML, PDF Form,
		// Native].
		review.getContextSignature().setRenderer(1);
		review.getContextSignature().setTaskTemplateName("ReviewPDF");
		review.setSendNotification(true);
		review.setInstructions("Check drawing");
		process = Client.store(process, new ArrayList<WfActivityTemplate>(Arrays.asList(review)), FolderHelper.service.getFolder("/Workflows/Tasks"));

		ProcessNavigatorFrame navigator = new ProcessNavigatorFrame(process, true);
		navigator.open(0);
		WfAssignedActivityTemplateTask task = ((WfAssignedActivityTemplateEditor) Windows.waitFor("Review (WfAssignedActivityTemplate)")).task;
		assertEquals("[Task, Observe, Submit, Review, Promote, Set Up Participants]", items(task.taskChoice));
		assertEquals("Review", task.taskChoice.getSelectedItem());
		assertEquals("[HTML, PDF Form, Native]", items(task.rendererChoice));
		assertEquals("PDF Form", task.rendererChoice.getSelectedItem());
		assertEquals("[Generic, ReviewPDF]", items(task.templateChoice));
		assertEquals("ReviewPDF", task.templateChoice.getSelectedItem());
		assertTrue(task.emailCheckbox.getState());
		assertEquals("Send E-mail Notification", task.emailCheckbox.getLabel());
		assertFalse(task.electronicIdentification.isVisible());
		assertEquals("Check drawing", task.instructionsTextArea.getText());

		// Switching the task type rebuilds the renderer list without PDF Form and leaves the
		// template list empty until a renderer is picked; index 1 then means Native and lists the
		// "Setup" row, whose task name is WfAugment.
		task.taskChoice.setSelectedItem("Set Up Participants");
		assertEquals("[HTML, Native]", items(task.rendererChoice));
		assertEquals("[]", items(task.templateChoice));
		task.rendererChoice.setSelectedIndex(1);
		assertEquals("[Setup]", items(task.templateChoice));
		// The editor's OK is pressed before the navigator's Save, and the stored activity checked
		// below carries the editor's changes.
		Windows.press(Windows.waitFor("Review (WfAssignedActivityTemplate)"), "OK");
		Windows.press(navigator, "Save");
		WfAssignedActivityTemplate saved = (WfAssignedActivityTemplate) Client.getActivities(process).get(0);
		// The stored renderer is 2, not the index 1 picked in the shorter list, and the task name
		// is WfAugment although the choice shown was "Set Up Participants".
		assertEquals("WfAugment 2 Setup", saved.getTaskName() + " " + saved.getContextSignature().getRenderer() + " " + saved.getContextSignature().getTaskTemplateName());
	}

	@Test
	public void anActivityOfANewTemplateOffersTheContainersFormsBeforeTheFirstSave() throws Exception {
		for (String form : new String[] { "GenericPDF", "ReviewPDF" })
			PersistenceHelper.manager.store(TaskFormTemplate.newTaskFormTemplate(form, "review", "xdp", Util.getContext()));
		// A null template opens the navigator for a new template; name, location and activity name
		// are filled before Add, so open(0) reaches the added activity.
		ProcessNavigatorFrame navigator = new ProcessNavigatorFrame(null, true);
		navigator.name.setText("New Review");
		navigator.location.setText("/Workflows/New");
		navigator.activityName.setText("Check");
		Windows.press(navigator, "Add");
		navigator.open(0);
		WfAssignedActivityTemplateTask task = ((WfAssignedActivityTemplateEditor) Windows.waitFor("Check (WfAssignedActivityTemplate)")).task;
		task.taskChoice.setSelectedItem("Review");
		task.rendererChoice.setSelectedItem("PDF Form");
		assertEquals("[GenericPDF, ReviewPDF]", items(task.templateChoice));
		task.templateChoice.setSelectedItem("ReviewPDF");
		Windows.press(Windows.waitFor("Check (WfAssignedActivityTemplate)"), "OK");
		Windows.press(navigator, "Save");
		WfAssignedActivityTemplate saved = (WfAssignedActivityTemplate) Client.getActivities(navigator.getWfTemplate()).get(0);
		assertEquals("ReviewPDF", saved.getContextSignature().getTaskTemplateName());
	}

	@Test
	public void aTaskTypeWithoutPdfFormsKeepsItsNativeRendererAndAViewShowsTextOnly() throws Exception {
		// Key task.7 adds the WfCustom task type; editors is cleared so the static cache is
		// rebuilt with it, and the finally block removes the key and clears the cache again so
		// other tests see the default types.
		WTProperties.getLocalProperties().setProperty("wt.clients.workflow.tasks.task.7", "WfCustom");
		WfAssignedActivityTemplateTask.editors = null;
		try {
			customTaskType();
		} finally {
			WTProperties.getLocalProperties().remove("wt.clients.workflow.tasks.task.7");
			WfAssignedActivityTemplateTask.editors = null;
		}
	}

	private void customTaskType() throws Exception {
		PersistenceHelper.manager.store(TaskFormTemplate.newTaskFormTemplate("Custom", "WfCustom", "Native", null));
		WfProcessTemplate process = WfProcessTemplate.newWfProcessTemplate("Custom Tasks");
		WfAssignedActivityTemplate custom = WfAssignedActivityTemplate.newWfAssignedActivityTemplate(process, "Custom");
		custom.setTaskName("WfCustom");
		custom.getContextSignature().setRenderer(2);
		process = Client.store(process, new ArrayList<WfActivityTemplate>(Arrays.asList(custom)), FolderHelper.service.getFolder("/Workflows/Tasks"));
		ProcessNavigatorFrame navigator = new ProcessNavigatorFrame(process, true);
		navigator.open(0);
		WfAssignedActivityTemplateEditor editor = (WfAssignedActivityTemplateEditor) Windows.waitFor("Custom (WfAssignedActivityTemplate)");
		// A task type with only a Native form lists HTML and Native, and stored renderer 2 stays
		// selected as Native.
		assertEquals("[HTML, Native]", items(editor.task.rendererChoice));
		assertEquals("Native", editor.task.rendererChoice.getSelectedItem());
		assertEquals("[Custom]", items(editor.task.templateChoice));
		editor.ok();
		// ok() keeps renderer 2 on the same in-memory activity.
		assertEquals(2, custom.getContextSignature().getRenderer());

		// false opens a view: the choice panel is detached, values appear in text fields and the
		// instructions cannot be edited.
		new ProcessNavigatorFrame(process, false).open(0);
		WfAssignedActivityTemplateTask view = ((WfAssignedActivityTemplateEditor) Windows.waitFor("Custom (WfAssignedActivityTemplate)")).task;
		assertNull(view.taskChoicePanel.getParent());
		assertEquals("WfCustom", view.taskTextField.getText());
		assertEquals("Native", view.rendererTextField.getText());
		assertFalse(view.instructionsTextArea.isEditable());
	}

	@Test
	public void generateXmlGivesAnElementToEachShownVariable() throws Exception {
		WfProcessTemplate process = WfProcessTemplate.newWfProcessTemplate("Form Fields");
		WfVariableInfo secret = WfVariableInfo.newWfVariableInfo("secret", String.class);
		secret.setVisible(false);
		process.setVariableList(new WfVariableInfo[] { WfVariableInfo.newWfVariableInfo("instructions", String.class),
				WfVariableInfo.newWfVariableInfo("primaryBusinessObject", WTObject.class), WfVariableInfo.newWfVariableInfo("approver", WTUser.class),
				WfVariableInfo.newWfVariableInfo("document", wt.doc.WTDocument.class), WfVariableInfo.newWfVariableInfo("comment", String.class), secret });
		WfAssignedActivityTemplate sign = WfAssignedActivityTemplate.newWfAssignedActivityTemplate(process, "Sign");
		sign.setTaskName("WfTask");
		process = Client.store(process, new ArrayList<WfActivityTemplate>(Arrays.asList(sign)), FolderHelper.service.getFolder("/Workflows/Tasks"));
		ProcessNavigatorFrame navigator = new ProcessNavigatorFrame(process, true);
		navigator.open(0);
		WfAssignedActivityTemplateTask task = ((WfAssignedActivityTemplateEditor) Windows.waitFor("Sign (WfAssignedActivityTemplate)")).task;
		Windows.press(task, "Generate XML");
		GenerateProgress progress = (GenerateProgress) Windows.waitFor("Generate XML");
		// Waits at most 50 times 100 ms, about 5 seconds, for the closing tag; the checks then run
		// on whatever text is present.
		for (int tries = 0; !progress.text.getText().endsWith("</taskform>\n") && tries < 50; tries++)
			Thread.sleep(100);
		String xml = progress.text.getText();
		// The expected output has a variable1 element with displayvalue, selected and items
		// children, an empty variable3 directly followed by the event comment, and no variable4.
		assertTrue(xml.contains("<form>\n<variable1 displayname=\"\">\n<displayvalue>\n<selected></selected>\n<items>\n"));
		assertTrue(xml.contains("</variable1>\n<variable3 displayname=\"\"></variable3>\n<!-- event"));
		assertFalse(xml.contains("variable4"));
	}

	/**
	 * Lists a combo box's items as "[a, b]", the same shape as the AWT-list helper, so a whole
	 * list compares as one string.
	 */
	private static String items(JComboBox<String> box) {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < box.getItemCount(); i++)
			items.add(box.getItemAt(i));
		return items.toString();
	}
}
