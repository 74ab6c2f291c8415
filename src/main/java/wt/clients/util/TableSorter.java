package wt.clients.util;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another table model in sorted order; a click on a column header of the table
 * sorts by that column, each click in the other direction.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
	static final long serialVersionUID = 1;
	private final TableModel model;
	private Integer[] rows = new Integer[0];
	boolean ascending = false;

	public TableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		reallocate();
	}

	private void reallocate() {
		rows = new Integer[model.getRowCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = i;
	}

	public void tableChanged(TableModelEvent event) {
		reallocate();
		fireTableChanged(event);
	}

	public void addMouseListenerToHeaderInTable(JTable table) {
		table.setColumnSelectionAllowed(false);
		table.getTableHeader().addMouseListener(new HeaderClickListener(this, table, this));
	}

	/** Sorts the rows by the column's values: comparable ones of one class by their order, others by their text. */
	public void sortByColumn(int column, boolean ascending) {
		Comparator<Integer> order = (a, b) -> compare(model.getValueAt(a, column), model.getValueAt(b, column));
		Arrays.sort(rows, ascending ? order : order.reversed());
		fireTableDataChanged();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object one, Object other) {
		if (one == null || other == null)
			return one == null ? other == null ? 0 : -1 : 1;
		if (one instanceof Comparable && one.getClass() == other.getClass())
			return ((Comparable) one).compareTo(other);
		return one.toString().compareTo(other.toString());
	}

	/** The row now showing these values, or -1. */
	public int getRowOf(Object[] rowValues) {
		for (int row = 0; row < rows.length; row++) {
			boolean same = true;
			for (int column = 0; same && column < rowValues.length; column++) {
				Object value = getValueAt(row, column);
				same = value == null ? rowValues[column] == null : value.equals(rowValues[column]);
			}
			if (same)
				return row;
		}
		return -1;
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(rows[row], column);
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}
}
