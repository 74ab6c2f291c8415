/*
 * Stand-in for the GUI builder's runtime class of the same name, which the AWT panels import:
 * grid-bag constraints made in one call, with double weights.
 */
package com.symantec.itools.awt;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagConstraintsD extends GridBagConstraints {
	static final long serialVersionUID = 1;

	public GridBagConstraintsD(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor, int fill,
			Insets insets, int ipadx, int ipady) {
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}
}
