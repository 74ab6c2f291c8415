/*
 * Supplies the table rows as the items sorted by group columns, then sort columns, then
 * identifier. refreshModel stores that order in itemDisplayed, which getRowCount and getValueAt
 * read, so it must run before rows are shown. GroupTreeModel reuses ordered for its tree.
 */
package wt.clients.beans.table;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The rows the table shows: the items ordered by the group columns, then by the sort columns, then
 * by their identifiers; the values are those of the displayed columns.
 */
public class TableRowModel extends AbstractTableModel {
	static final long serialVersionUID = 1;
	private final WTTableModel model;

	public TableRowModel(WTTableModel model) {
		this.model = model;
	}

	public void refreshModel() {
		model.itemDisplayed = ordered(model);
		fireTableDataChanged();
	}

	static Vector ordered(WTTableModel model) {
		Vector keys = new Vector(model.groupByVector);
		keys.addAll(model.sortByVector);
		// The identifier comes last as a final tie-breaker, so the order is the same from one
		// refresh to the next.
		keys.add(model.getItemIdentifier());
		Vector items = new Vector(model.dataHashtable.values());
		// Compares key by key and stops at the first that differs. Collections.sort is stable, so
		// items equal on every key keep their order in the hashtable.
		Collections.sort(items, (a, b) -> {
			for (Object key : keys) {
				int order = compare(((Hashtable) a).get(key), ((Hashtable) b).get(key));
				if (order != 0)
					return order;
			}
			return 0;
		});
		return items;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object one, Object other) {
		if (one == null || other == null)
			return one == null ? other == null ? 0 : -1 : 1;
		if (one instanceof Comparable && one.getClass() == other.getClass())
			return ((Comparable) one).compareTo(other);
		// Mixed types are compared as text: Integer 2 against String "10" compares "2" with "10"
		// and sorts after it, although two Integers 2 and 10 sort 2 first.
		return one.toString().compareTo(other.toString());
	}

	public int getRowCount() {
		return model.itemDisplayed.size();
	}

	public int getColumnCount() {
		return model.getGroupTableModel().getColumnCount();
	}

	public String getColumnName(int column) {
		return String.valueOf(model.getGroupTableModel().getColumn(column).getHeaderValue());
	}

	public Object getValueAt(int row, int column) {
		TableColumn shown = model.getGroupTableModel().getColumn(column);
		// Finds the item key whose column is this very TableColumn, by identity; a shown column
		// with no key yields null.
		for (Enumeration keys = model.columnHashtable.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			if (model.columnHashtable.get(key) == shown)
				return ((Hashtable) model.itemDisplayed.get(row)).get(key);
		}
		return null;
	}
}
