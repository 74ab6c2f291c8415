/*
 * Stand-in for the build service's expansion: for each given object of the input class, the objects
 * at the other end of its stored links of the named link class, kept when they are of the query's
 * target class. Reading rights and visibility are not checked.
 */
package wt.build;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;

import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.fc.QueryResult;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.query.QuerySpec;
import wt.util.WTException;

public class BuildServiceUtility {
	public static WTCollection expand(WTCollection objects, Class inputClass, String expansionTypeClassName, QuerySpec queryspec,
			boolean onlyReadObjects, boolean filterVisibleObjects) throws WTException {
		Class linkClass;
		try {
			linkClass = Class.forName(expansionTypeClassName);
		} catch (ClassNotFoundException e) {
			throw new WTException(e);
		}
		GenAsBinaryLink link = (GenAsBinaryLink) linkClass.getAnnotation(GenAsBinaryLink.class);
		WTHashSet found = new WTHashSet();
		for (Object object : objects) {
			if (!inputClass.isInstance(object) || !PersistenceHelper.isPersistent(object))
				continue;
			for (String role : new String[] { link.roleA().name(), link.roleB().name() })
				for (QueryResult others = PersistenceHelper.manager.navigate((Persistable) object, role, linkClass); others.hasMoreElements();) {
					Object other = others.nextElement();
					if (other != object && (queryspec == null || queryspec.getTargetClass().isInstance(other)))
						found.add(other);
				}
		}
		return found;
	}
}
