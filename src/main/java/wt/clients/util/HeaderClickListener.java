package wt.clients.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Toggles the sort direction on a single header click. Rows selected before the sort are
 * reselected afterwards by matching their values, since their indices change.
 */
class HeaderClickListener extends MouseAdapter {
	final JTable tableView;
	final TableSorter sorter;
	// the TableSorter whose sort direction is toggled
	final TableSorter owner;

	HeaderClickListener(
			TableSorter owner, JTable tableView, TableSorter sorter) {
		this.owner = owner;
		this.tableView = tableView;
		this.sorter = sorter;
	}

	public void mouseClicked(MouseEvent e) {
		TableColumnModel columnModel = tableView.getColumnModel();
		int viewColumn = columnModel.getColumnIndexAtX(e.getX());
		int column = tableView.convertColumnIndexToModel(viewColumn);
		// getColumnIndexAtX gives -1 when the click is not over a column.
		if (e.getClickCount() == 1 && column != -1) {
			// must save off the selected rows and add them back to
			// the table after sorting
			int[] selectedIndices = tableView.getSelectedRows();
			Vector selectedObjects = new Vector();
			// save off the selected rows' values
			int numSelected = selectedIndices.length;
			Object[] rowValues;
			int columns = tableView.getColumnModel().getColumnCount();
			for (int i = 0; i < numSelected; i++) {
				rowValues = new Object[columns];
				for (int j = 0; j < columns; j++) {
					// Whole rows are copied by value because the indices are invalid after the
					// sort. owner.getRowOf finds each row's new position.
					rowValues[j] = owner.getValueAt(selectedIndices[i], j);
				}
				selectedObjects.addElement(rowValues);
			}
			// clear the selected rows
			tableView.getSelectionModel().clearSelection();
			if (owner.ascending) {
				owner.ascending = false;
			} else {
				owner.ascending = true;
			}
			sorter.sortByColumn(column, owner.ascending);
			// add the selected rows back
			numSelected = selectedObjects.size();
			int indexofSelected;
			for (int i = 0; i < numSelected; i++) {
				rowValues = (Object[]) selectedObjects.elementAt(i);
				indexofSelected = owner.getRowOf(rowValues);
				tableView.getSelectionModel().addSelectionInterval(indexofSelected, indexofSelected);
			}
		}
	}
}
