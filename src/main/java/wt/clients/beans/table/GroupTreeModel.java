/*
 * Rebuilds a tree of the table items grouped by the group columns. refreshModel takes the items in
 * the order TableRowModel.ordered gives. For each group column it walks down to a child with that
 * value, creating the child if missing, and hangs a leaf with the item's identifier under the last
 * group.
 */
package wt.clients.beans.table;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultTreeModel;

/** The items as a tree: one level of group nodes for each group column, the items' identifiers below. */
public class GroupTreeModel extends DefaultTreeModel {
	static final long serialVersionUID = 1;
	private final WTTableModel model;

	public GroupTreeModel(WTTableModel model, WTTableTreeNode root) {
		super(root);
		this.model = model;
	}

	public void refreshModel() {
		WTTableTreeNode top = (WTTableTreeNode) getRoot();
		top.removeAllChildren();
		// Because of the ordering, group nodes appear sorted. For example, grouped by status,
		// items A and B with Open and C with Closed give Closed holding C, then Open holding A and
		// B.
		for (Object each : TableRowModel.ordered(model)) {
			Hashtable item = (Hashtable) each;
			WTTableTreeNode node = top;
			for (Object column : model.groupByVector)
				node = child(node, String.valueOf(item.get(column)));
			node.add(new WTTableTreeNode((String) item.get(model.getItemIdentifier())));
		}
		// Tells tree listeners that the whole structure has changed.
		reload();
	}

	private static WTTableTreeNode child(WTTableTreeNode parent, String text) {
		// A linear search by node text; equal values under the same parent share one node.
		for (Enumeration children = parent.children(); children.hasMoreElements();) {
			WTTableTreeNode child = (WTTableTreeNode) children.nextElement();
			if (text.equals(child.getUserObject()))
				return child;
		}
		WTTableTreeNode child = new WTTableTreeNode(text);
		parent.add(child);
		return child;
	}
}
