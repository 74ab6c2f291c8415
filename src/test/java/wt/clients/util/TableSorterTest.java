/*
 * Checks that clicking a header column of a TableSorter-backed table sorts by that column,
 * reverses on a repeated click, and keeps the selection on the same data row. The `click` helper
 * sends one MOUSE_CLICKED to the header at a given x and click count.
 */
package wt.clients.util;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableSorterTest {
	@Test
	public void headerClickSortsTheColumnAndKeepsTheSelection() {
		DefaultTableModel rows = new DefaultTableModel(new Object[][] { { "B", 2 }, { "A", 3 }, { "C", 1 } }, new Object[] { "Name", "Size" });
		TableSorter sorter = new TableSorter(rows);
		JTable table = new JTable(sorter);
		sorter.addMouseListenerToHeaderInTable(table);
		table.setRowSelectionInterval(0, 0);

		click(table, 10, 1);
		assertEquals("A", sorter.getValueAt(0, 0));
		// Row B was selected at index 0; after the sort it sits at index 1, and the selection
		// moved with it.
		assertEquals(1, table.getSelectedRow());
		click(table, 10, 1);
		assertEquals("C", sorter.getValueAt(0, 0));
		assertEquals(1, table.getSelectedRow());

		// a double click and a click right of the columns change nothing
		click(table, 10, 2);
		click(table, 1000, 1);
		assertEquals("C", sorter.getValueAt(0, 0));
		// x 100 falls in the Size column, so the row with Size 1 comes first while B stays
		// selected.
		click(table, 100, 1);
		assertEquals(1, sorter.getValueAt(0, 1));
		assertEquals("B", sorter.getValueAt(table.getSelectedRow(), 0));
	}

	private static void click(JTable table, int x, int count) {
		table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, count, false));
	}
}
