package wt.vc.wip;

import java.io.Serializable;

/** What a workable keeps about its check-out state. */
public class CheckoutInfo implements Serializable {
	static final long serialVersionUID = 1;
}
