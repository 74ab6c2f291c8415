package wt.vc.wip;

import wt.util.WTPropertyVetoException;
import wt.vc.Iterated;

/** An iteration that may be checked out into a working copy and checked in again. */
public interface Workable extends Iterated {
	CheckoutInfo getCheckoutInfo();

	void setCheckoutInfo(CheckoutInfo checkoutInfo) throws WTPropertyVetoException;
}
