/*
 * Looks a preference up by scanning stored values, first in the given container and then at the
 * site, and returns the first match.
 */
package wt.preference;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;

public class StandardPreferenceService implements PreferenceService {
	public Object getValue(String key, String client, WTContainer container) throws WTException {
		WTContainerRef site = WTContainerHelper.service.getExchangeRef();
		// With a null container only the site is searched. Each container runs a fresh find over
		// every stored PreferenceValue, so when a key is set in both places, the container's value
		// is returned rather than the site's.
		for (WTContainerRef where : container == null ? new WTContainerRef[] { site }
				: new WTContainerRef[] { WTContainerRef.newWTContainerRef(container), site })
			for (QueryResult found = PersistenceHelper.manager.find(PreferenceValue.class); found.hasMoreElements();) {
				PreferenceValue value = (PreferenceValue) found.nextElement();
				// a value set for no particular client holds for every client
				if (value.getKey().equals(key) && (value.getClient() == null || value.getClient().equals(client))
						&& where.equals(value.getContainerReference()))
					return value.getValue();
			}
		return null;
	}
}
