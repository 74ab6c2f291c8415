package wt.clients.workflow.definer;

import java.applet.Applet;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import wt.clients.util.WTJSObject;
import wt.fc.PersistInfo;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.ReferenceFactory;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.folder.IteratedFolderMemberLink;
import wt.pom.Transaction;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.vc.VersionControlHelper;
import wt.vc.wip.WorkInProgressHelper;
import wt.workflow.definer.WfActivityTemplate;
import wt.workflow.definer.WfActivityTemplateLink;
import wt.workflow.definer.WfProcessTemplate;

/** What the template editor asks of the stored process templates: selections, iterations, activities, storing. */
public class Client {
	/** The templates a comma-separated list of reference strings names, keyed by those strings. */
	public static Hashtable getSelectedWfTemplates(String references) throws WTException {
		Hashtable<String, ProcessInfo> selected = new Hashtable<String, ProcessInfo>();
		ReferenceFactory factory = new ReferenceFactory();
		Folder own = null;
		for (StringTokenizer tokens = new StringTokenizer(references == null ? "" : references, ","); tokens.hasMoreTokens();) {
			String reference = tokens.nextToken().trim();
			Persistable object = PersistenceHelper.manager.refresh(factory.getReference(reference).getObject());
			if (!(object instanceof WfProcessTemplate))
				throw new WTException(reference + " names no workflow process template");
			WfProcessTemplate template = (WfProcessTemplate) object;
			if (own == null)
				own = FolderHelper.service.getPersonalCabinet(SessionHelper.manager.getPrincipal());
			boolean local = PersistenceHelper.equals(own, FolderHelper.service.getCabinet(template));
			selected.put(reference, new ProcessInfo(template, WorkInProgressHelper.isWorkingCopy(template), local));
		}
		return selected;
	}

	/** The stored iterations of the template's master, oldest first; a working copy comes last. */
	public static List<WfProcessTemplate> getIterations(WfProcessTemplate template) throws WTException {
		List<WfProcessTemplate> found = new ArrayList<WfProcessTemplate>();
		for (QueryResult all = PersistenceHelper.manager.find(WfProcessTemplate.class); all.hasMoreElements();) {
			WfProcessTemplate each = (WfProcessTemplate) all.nextElement();
			if (sameMaster(each, template))
				found.add(each);
		}
		found.sort(Comparator.comparing((WfProcessTemplate each) -> WorkInProgressHelper.isWorkingCopy(each)).thenComparing(Client::number));
		return found;
	}

	/** The latest iteration that is not a working copy. */
	public static WfProcessTemplate getLatestIteration(WfProcessTemplate template) throws WTException {
		WfProcessTemplate latest = null;
		for (WfProcessTemplate each : getIterations(template))
			if (!WorkInProgressHelper.isWorkingCopy(each))
				latest = each;
		return latest;
	}

	static int number(WfProcessTemplate template) {
		return Integer.parseInt(VersionControlHelper.getIterationIdentifier(template).getValue());
	}

	private static boolean sameMaster(WfProcessTemplate one, WfProcessTemplate other) {
		if (one.getMasterReference() == null || other.getMasterReference() == null)
			return PersistenceHelper.equals(one, other);
		return one.getMasterReference().getKey().equals(other.getMasterReference().getKey());
	}

	/** The activities of the iteration, in the order it holds them. */
	public static List<WfActivityTemplate> getActivities(WfProcessTemplate template) throws WTException {
		List<WfActivityTemplate> found = new ArrayList<WfActivityTemplate>();
		if (PersistenceHelper.isPersistent(template))
			for (QueryResult all = PersistenceHelper.manager.navigate(template, WfActivityTemplateLink.ACTIVITY_TEMPLATE_ROLE, WfActivityTemplateLink.class); all.hasMoreElements();)
				found.add((WfActivityTemplate) all.nextElement());
		return found;
	}

	/** Refuses a blank name, and one that a template of another master bears. */
	static void checkName(String name, WfProcessTemplate renamed) throws WTException {
		if (name == null || name.trim().isEmpty())
			throw new WTException("A workflow process template needs a name.");
		for (QueryResult all = PersistenceHelper.manager.find(WfProcessTemplate.class); all.hasMoreElements();) {
			WfProcessTemplate each = (WfProcessTemplate) all.nextElement();
			if (name.trim().equals(each.getName()) && (renamed == null || !sameMaster(each, renamed)))
				throw new WTException("A workflow process template named \"" + name.trim() + "\" exists already.");
		}
	}

	/**
	 * Stores the template with the activities, in their order, all or nothing. A new template gets a
	 * new master and goes into the folder. Activities made for another iteration are stored anew for
	 * this one, so that the iteration they came from keeps them as they were; the iteration's own
	 * activities that are no longer listed are removed.
	 */
	public static WfProcessTemplate store(WfProcessTemplate template, List<WfActivityTemplate> activities, Folder folder) throws WTException {
		Transaction transaction = new Transaction();
		transaction.start();
		try {
			List<WfActivityTemplate> before = getActivities(template);
			if (PersistenceHelper.isPersistent(template)) {
				checkName(template.getName(), template);
				template = (WfProcessTemplate) PersistenceHelper.manager.modify(template);
				for (QueryResult links = PersistenceHelper.manager.navigate(template, WfActivityTemplateLink.ACTIVITY_TEMPLATE_ROLE, WfActivityTemplateLink.class, false); links.hasMoreElements();)
					PersistenceHelper.manager.delete((Persistable) links.nextElement());
			} else {
				checkName(template.getName(), null);
				template = (WfProcessTemplate) PersistenceHelper.manager.store(template);
				PersistenceHelper.manager.store(IteratedFolderMemberLink.newIteratedFolderMemberLink(folder, template));
			}
			for (WfActivityTemplate activity : activities) {
				if (!PersistenceHelper.equals(template, activity.getProcessTemplate())) {
					activity.setPersistInfo(new PersistInfo());
					activity.setProcessTemplate(template);
				}
				activity = (WfActivityTemplate) PersistenceHelper.manager.save(activity);
				PersistenceHelper.manager.store(WfActivityTemplateLink.newWfActivityTemplateLink(template, activity));
			}
			for (WfActivityTemplate gone : before)
				if (PersistenceHelper.equals(template, gone.getProcessTemplate()) && !activities.contains(gone))
					PersistenceHelper.manager.delete(gone);
			transaction.commit();
			return template;
		} finally {
			transaction.rollback();
		}
	}

	/** Removes the activities made for this iteration; the iteration itself stays. */
	static void deleteOwnActivities(WfProcessTemplate template) throws WTException {
		for (WfActivityTemplate activity : getActivities(template))
			if (PersistenceHelper.equals(template, activity.getProcessTemplate()))
				PersistenceHelper.manager.delete(activity);
	}

	/**
	 * Tells the page that holds the applet that an action is done; there is none when the applet runs
	 * under Java Web Start or no browser window holds it.
	 */
	static void freeMe(Applet applet) {
		try {
			if (Boolean.parseBoolean(applet.getParameter("runningWithJavaWebStart")))
				return;
			WTJSObject.getWindow(applet);
			applet.getAppletContext().showDocument(new URL("javascript:freeMe()"));
		} catch (Exception e) {
			// no page to tell
		}
	}
}
