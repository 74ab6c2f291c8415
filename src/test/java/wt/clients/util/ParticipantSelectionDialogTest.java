/*
 * Opens the participant selection dialog on an anonymous applet in an AppletHost frame and drives
 * it through its lists, choices and buttons. The first test loads a role holder with a user, an
 * organization, a role and an actor role for REVIEWER. It then edits the chosen list and checks
 * that OK writes the new set back into the holder. The second test checks the search kinds outside
 * role-to-role mode and the narrower view mode. `open` sets the applet and then a null container
 * reference, after which the dialog reports the classic container reference.
 */
package wt.clients.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import wt.clients.Windows;
import wt.clients.project.CRoleHolder;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainerHelper;
import wt.org.WTOrganization;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.project.ActorRole;
import wt.project.Role;
import wt.project.WTIndirectRoleHolder;

public class ParticipantSelectionDialogTest {
	@After
	public void closeWindows() {
		for (Window window : Window.getWindows())
			window.dispose();
	}

	@Test
	public void theDialogShowsTheParticipantsOfTheRoleAndOkReplacesThem() throws Exception {
		WTUser jdoe = WTUser.newWTUser("jdoe");
		jdoe.setFullName("John Doe");
		jdoe = (WTUser) PersistenceHelper.manager.store(jdoe);
		WTUser asmith = WTUser.newWTUser("asmith");
		asmith.setFullName("Ann Smith");
		asmith = (WTUser) PersistenceHelper.manager.store(asmith);
		WTOrganization engineering = (WTOrganization) PersistenceHelper.manager.store(WTOrganization.newWTOrganization("Engineering"));
		WTIndirectRoleHolder holder = WTIndirectRoleHolder.newWTIndirectRoleHolder();
		holder.addPrincipal(Role.REVIEWER, jdoe);
		holder.addPrincipal(Role.REVIEWER, engineering);
		holder.addRole(Role.REVIEWER, Role.PROMOTER);
		holder.addActorRole(Role.REVIEWER, ActorRole.CREATOR);
		CRoleHolder cHolder = new CRoleHolder(holder);

		ParticipantSelectionDialog dialog = open();
		dialog.setCRoleHolder(cHolder, "REVIEWER");
		dialog.show();
		assertEquals("Participants for REVIEWER", dialog.getTitle());
		List chosen = Windows.all(dialog, List.class).get(1);
		// The chosen list fills in the background, so the test polls up to five seconds for OK to
		// be enabled and four entries to appear.
		for (int tries = 0; !(dialog.okButton.isEnabled() && chosen.getItemCount() == 4) && tries < 50; tries++)
			Thread.sleep(100);
		// Entries show a user as name with full name in parentheses, then the organization, role
		// and actor role by display name.
		assertEquals("[jdoe (John Doe), Engineering, Promoter, Creator]", Arrays.toString(chosen.getItems()));
		assertEquals("OK Cancel Help", dialog.okButton.getLabel() + " " + dialog.cancelButton.getLabel() + " " + dialog.helpButton.getLabel());
		// Polls for the help system before hovering over OK, since the hover status text is
		// checked only after it is present.
		for (int tries = 0; dialog.helpSystem == null && tries < 50; tries++)
			Thread.sleep(100);
		dialog.okButton.dispatchEvent(new MouseEvent(dialog.okButton, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		assertEquals("Makes the participants chosen those of the role.", dialog.statusBar.getStatusText());

		// Selecting entries 0 to 2 and removing them leaves only Creator of the original
		// participants.
		chosen.select(0);
		chosen.select(1);
		chosen.select(2);
		Windows.press(dialog, "<< Remove");
		// Searching for "ASMI" offers asmith, so matching ignores case.
		Windows.all(dialog, TextField.class).get(0).setText("ASMI");
		Windows.press(dialog, "Find");
		List offered = Windows.all(dialog, List.class).get(0);
		assertEquals("[asmith (Ann Smith)]", Arrays.toString(offered.getItems()));
		offered.select(0);
		Windows.press(dialog, "Add >>");
		Choice kind = Windows.all(dialog, Choice.class).get(0);
		kind.select("Roles");
		Windows.press(dialog, "Find");
		// After switching the kind to Roles, the fourth offered entry is added; the assertions
		// below show it is Project Manager.
		offered.select(3);
		Windows.press(dialog, "Add >>");
		Windows.press(dialog, "OK");
		assertFalse(dialog.isDisplayable());
		assertTrue(cHolder.isModified());
		// OK replaced the REVIEWER participants: asmith alone as principal, Project Manager as the
		// only role and Creator kept as actor role.
		assertEquals(Collections.singletonList(asmith), Collections.list(holder.getPrincipals(Role.REVIEWER)).stream().map(each -> ((WTPrincipalReference) each).getPrincipal()).toList());
		assertEquals("[Project Manager]", Collections.list(holder.getRoleTarget(Role.REVIEWER)).stream().map(each -> ((Role) each).getDisplay()).toList().toString());
		assertEquals("[Creator]", Collections.list(holder.getActorRoleTarget(Role.REVIEWER)).stream().map(each -> ((ActorRole) each).getDisplay()).toList().toString());
	}

	@Test
	public void viewModeShowsOnlyTheParticipantsAndTheContainerComesFromTheApplet() throws Exception {
		ParticipantSelectionDialog dialog = open();
		assertEquals(WTContainerHelper.service.getClassicRef(), dialog.getContainerRef());
		dialog.setRoleToRoleMode(false);
		// Each Choice becomes one comma-joined string of its items; the single choice here offers
		// Users and Groups and Actor Roles, without Roles.
		assertEquals("[Users and Groups, Actor Roles]", Arrays.toString(Windows.all(dialog, Choice.class).stream().map(choice -> {
			String[] items = new String[choice.getItemCount()];
			for (int i = 0; i < items.length; i++)
				items[i] = choice.getItem(i);
			return String.join(", ", items);
		}).toArray()));
		// View mode hides OK, relabels Cancel as Close and sets the width to 300.
		dialog.setViewMode(true);
		assertFalse(dialog.okButton.isVisible());
		assertEquals("Close", dialog.cancelButton.getLabel());
		assertEquals(300, dialog.getWidth());
		Windows.press(dialog, "Close");
		assertFalse(dialog.isDisplayable());
	}

	private static ParticipantSelectionDialog open() throws Exception {
		Applet applet = new Applet() {
			static final long serialVersionUID = 1;
		};
		Frame host = AppletHost.open(applet);
		ParticipantSelectionDialog dialog = new ParticipantSelectionDialog(host, "Participants", false);
		dialog.setApplet(applet);
		dialog.setContainerRef(null);
		return dialog;
	}
}
