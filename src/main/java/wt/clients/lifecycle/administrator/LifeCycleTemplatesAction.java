/*
 * Splits the string on commas, trims each token and refreshes from the datastore the object each
 * token names. A null string gives an empty list.
 */
package wt.clients.lifecycle.administrator;

import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.lifecycle.LifeCycleTemplate;
import wt.util.WTException;

/** Loads the lifecycle templates whose oids a comma-separated string names, in its order. */
public class LifeCycleTemplatesAction implements PrivilegedExceptionAction<List<LifeCycleTemplate>> {
	private final String oids;

	public LifeCycleTemplatesAction(LifeCycleAdminApplet applet, String oids) {
		this.oids = oids;
	}

	public List<LifeCycleTemplate> run() throws WTException {
		List<LifeCycleTemplate> templates = new ArrayList<LifeCycleTemplate>();
		// StringTokenizer skips empty tokens, so both "a,,b" and "a, b" yield exactly two lookups,
		// for "a" and "b".
		for (StringTokenizer tokens = new StringTokenizer(oids == null ? "" : oids, ","); tokens.hasMoreTokens();)
			templates.add((LifeCycleTemplate) PersistenceHelper.manager.refresh(ObjectIdentifier.newObjectIdentifier(tokens.nextToken().trim())));
		return templates;
	}
}
