/*
 * Stand-in for the GUI builder's runtime tab panel, which the first commit names only as the type of
 * a field it never fills: a plain panel.
 */
package symantec.itools.awt;

import java.awt.Panel;

public class TabPanel extends Panel {
	static final long serialVersionUID = 1;
}
