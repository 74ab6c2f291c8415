/*
 * Serves two lifecycle lookups. One finds the newest checked-in iteration of a lifecycle template
 * master. The other reads the configured managed classes into a table from short names to full
 * names, which getClassesHashtable hands out as a copy. The two class methods share the classes
 * field under the instance lock.
 */
package wt.lifecycle;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import wt.fc.ObjectIdentifier;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTStringUtilities;
import wt.vc.VersionControlHelper;
import wt.vc.wip.WorkInProgressHelper;

public class StandardLifeCycleService implements LifeCycleService {
	/**
	 * Maps short class names to full class names; each successful getShortClasses call replaces it
	 * whole, and it is empty before the first call.
	 */
	private Hashtable classes = new Hashtable();

	public LifeCycleTemplate getLatestIteration(LifeCycleTemplateMaster master) throws WTException {
		ObjectIdentifier id = PersistenceHelper.getObjectIdentifier(master);
		LifeCycleTemplate latest = null;
		// Scans every stored lifecycle template and skips any that has no master reference,
		// belongs to another master or is a working copy, so the result is null when the master
		// has no checked-in iteration.
		for (QueryResult found = PersistenceHelper.manager.find(LifeCycleTemplate.class); found.hasMoreElements();) {
			LifeCycleTemplate each = (LifeCycleTemplate) found.nextElement();
			if (each.getMasterReference() == null || !id.equals(each.getMasterReference().getKey()) || WorkInProgressHelper.isWorkingCopy(each))
				continue;
			// Iterations compare as numbers, so "10" beats "9" where a string comparison would
			// not.
			if (latest == null || number(each) > number(latest))
				latest = each;
		}
		return latest;
	}

	private static int number(LifeCycleTemplate template) {
		// An iteration identifier that is not a number makes parseInt throw NumberFormatException.
		return Integer.parseInt(VersionControlHelper.getIterationIdentifier(template).getValue());
	}

	/**
	 * The persistable classes that the setting wt.lifecycle.managedClasses names; the table of
	 * short to full names is kept for getClassesHashtable.
	 */
	public synchronized Vector getShortClasses(WTContainerRef container) throws WTException {
		String names;
		try {
			names = WTProperties.getLocalProperties().getProperty("wt.lifecycle.managedClasses", "");
		} catch (IOException e) {
			throw new WTException(e);
		}
		Hashtable table = new Hashtable();
		// Entries are trimmed and blanks skipped, so "a.B, ,c.D," yields two names. A class that
		// fails to load or isn't Persistable stops the call before the new table is swapped in,
		// which leaves the previous classes in place.
		for (String name : names.split(",")) {
			name = name.trim();
			if (name.isEmpty())
				continue;
			try {
				if (!Persistable.class.isAssignableFrom(Class.forName(name)))
					throw new WTException("wt.lifecycle.lifecycleResource", "1", new Object[] { name });
			} catch (ClassNotFoundException e) {
				throw new WTException(e, "wt.lifecycle.lifecycleResource", "1", new Object[] { name });
			}
			// When two full names share a short name, the later one replaces the earlier one.
			table.put(WTStringUtilities.tail(name, '.'), name);
		}
		classes = table;
		Vector shortNames = new Vector(table.keySet());
		Collections.sort(shortNames);
		return shortNames;
	}

	public synchronized Hashtable getClassesHashtable() {
		return new Hashtable(classes);
	}
}
