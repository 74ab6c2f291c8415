package wt.clients.beans.table;

import java.util.Enumeration;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/** The columns the table shows, in their order; each column reads the row values at its position. */
public class GroupTableModel extends DefaultTableColumnModel {
	static final long serialVersionUID = 1;
	private final WTTableModel model;

	public GroupTableModel(WTTableModel model) {
		this.model = model;
	}

	public void addColumns(Enumeration columns) {
		while (columns.hasMoreElements())
			addColumn((TableColumn) columns.nextElement());
	}

	public void refreshModel() {
		for (int i = 0; i < getColumnCount(); i++)
			getColumn(i).setModelIndex(i);
		model.getTableRowModel().fireTableStructureChanged();
	}
}
