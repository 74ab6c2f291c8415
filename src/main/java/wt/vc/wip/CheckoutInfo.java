package wt.vc.wip;

import java.io.Serializable;

import wt.org.WTPrincipalReference;

/** What an iteration keeps about its check-out: its state and who has it checked out. */
public class CheckoutInfo implements Serializable {
	static final long serialVersionUID = 1;
	private WorkInProgressState state = WorkInProgressState.CHECKED_IN;
	private WTPrincipalReference checkedOutBy;

	public static CheckoutInfo newCheckoutInfo() {
		return new CheckoutInfo();
	}

	static CheckoutInfo newCheckoutInfo(WorkInProgressState state, WTPrincipalReference checkedOutBy) {
		CheckoutInfo info = new CheckoutInfo();
		info.state = state;
		info.checkedOutBy = checkedOutBy;
		return info;
	}

	public WorkInProgressState getState() {
		return state;
	}

	/** The principal who has the iteration checked out; null while it is checked in. */
	public WTPrincipalReference getCheckedOutBy() {
		return checkedOutBy;
	}
}
