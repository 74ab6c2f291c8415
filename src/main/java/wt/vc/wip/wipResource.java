/*
 * Holds the English texts for the keys StandardWorkInProgressService throws; {0} is the
 * iteration's display identity and, where present, {1} is the name of the user holding it.
 */
package wt.vc.wip;

import java.util.ListResourceBundle;

public class wipResource extends ListResourceBundle {
	protected Object[][] getContents() {
		return new Object[][] {
			{ "1", "{0} is already checked out by {1}." },
			{ "2", "{0} is not checked out." },
			{ "3", "{0} is checked out by {1}, not by you." },
			{ "4", "Only the latest iteration of {0} can be checked out." },
			{ "5", "You may not modify {0}, so you may not check it out." },
		};
	}
}
