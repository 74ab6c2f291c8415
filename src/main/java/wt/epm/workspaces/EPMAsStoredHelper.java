package wt.epm.workspaces;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.query.WhereExpression;
import wt.util.WTException;
import wt.vc.baseline.BaselineMember;
import wt.vc.baseline.Baselineable;

/** Finds the as-stored configuration of CAD iterations. */
public class EPMAsStoredHelper {
	/** The as-stored configuration that holds the iteration; null when none does. */
	public static EPMAsStoredConfig getAsStoredConfig(Baselineable baselineable) throws WTException {
		if (!PersistenceHelper.isPersistent(baselineable))
			return null;
		for (QueryResult found = PersistenceHelper.manager.navigate(baselineable, BaselineMember.BASELINE_ROLE, BaselineMember.class); found.hasMoreElements();) {
			Object baseline = found.nextElement();
			if (baseline instanceof EPMAsStoredConfig)
				return (EPMAsStoredConfig) baseline;
		}
		return null;
	}

	/** The condition on baseline members that their baseline is an as-stored configuration (baseline true) or a checkpoint. */
	public static WhereExpression getOwnerWhereExpression(boolean baseline) throws WTException {
		return new OwnerCondition(baseline ? EPMAsStoredConfig.class : EPMCheckpoint.class);
	}

	public static class OwnerCondition implements WhereExpression {
		static final long serialVersionUID = 1;
		private final Class ownerClass;

		OwnerCondition(Class ownerClass) {
			this.ownerClass = ownerClass;
		}

		public Class getOwnerClass() {
			return ownerClass;
		}

		public boolean appliesTo(BaselineMember member) {
			return ownerClass.isInstance(member.getRoleAObject());
		}
	}
}
