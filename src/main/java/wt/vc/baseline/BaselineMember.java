/*
 * Links a baseline in role A to an iteration it holds in role B; the annotation declares both
 * roles with their types, and the constants repeat the role names for lookups.
 */
package wt.vc.baseline;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;

/** Holds an iteration in a baseline. */
@GenAsBinaryLink(roleA = @GeneratedRole(name = "baseline", type = Baseline.class),
	roleB = @GeneratedRole(name = "baselineItem", type = Baselineable.class))
public class BaselineMember extends ObjectToObjectLink {
	static final long serialVersionUID = 1;
	public static final String BASELINE_ROLE = "baseline";
	public static final String BASELINE_ITEM_ROLE = "baselineItem";

	public static BaselineMember newBaselineMember(Baseline baseline, Baselineable item) throws WTException {
		BaselineMember link = new BaselineMember();
		// The arguments are passed in the annotation's role order, baseline first, then item.
		link.initialize(baseline, item);
		return link;
	}
}
