/*
 * Stand-in for the GUI builder's runtime tab panel, named only as the type of a field that is never
 * filled: a plain panel.
 */
package symantec.itools.awt;

import java.awt.Panel;

public class TabPanel extends Panel {
	static final long serialVersionUID = 1;
}
