package wt.clients.beans.table;

import javax.swing.tree.DefaultMutableTreeNode;

/** A node of the group tree: a group value or an item's identifier. */
public class WTTableTreeNode extends DefaultMutableTreeNode {
	static final long serialVersionUID = 1;

	public WTTableTreeNode(String text) {
		super(text);
	}
}
