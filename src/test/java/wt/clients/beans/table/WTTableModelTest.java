/*
 * Tests the table model that keeps keyed items and derives its displayed rows from chosen columns,
 * grouping and sorting. The `item` helper builds a keyed row map. The `rows` helper flattens the
 * row model into one string, so each expected table fits in a single assertion. The first test
 * checks row order, the group tree, and how removing an item or a column shrinks every view. The
 * second checks the refusals raised as PropertyVetoException.
 */
package wt.clients.beans.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableColumn;

import org.junit.Test;

public class WTTableModelTest {
	private static Hashtable item(String oid, String name, String state) {
		Hashtable item = new Hashtable();
		item.put("oid", oid);
		item.put("name", name);
		item.put("state", state);
		return item;
	}

	/**
	 * Joins cells with a comma and ends each row with a semicolon, so two rows of two columns read
	 * "a,b;c,d;" and an empty model yields "".
	 */
	private static String rows(WTTableModel model) {
		StringBuilder rows = new StringBuilder();
		TableRowModel table = model.getTableRowModel();
		for (int row = 0; row < table.getRowCount(); row++)
			for (int column = 0; column < table.getColumnCount(); column++)
				rows.append(table.getValueAt(row, column)).append(column + 1 < table.getColumnCount() ? "," : ";");
		return rows.toString();
	}

	@Test
	public void itemsAreGroupedSortedAndShownInTheChosenColumns() throws Exception {
		WTTableModel model = new WTTableModel("oid");
		model.addColumnDescription("name", new TableColumn());
		model.addColumnDescription("state", new TableColumn());
		model.addItem(item("1", "Widget", "OPEN"));
		model.addItem(item("2", "Bolt", "CLOSED"));
		model.addItem(item("3", "Axle", "OPEN"));
		model.setDisplayColumns(new String[] { "name", "state" });
		model.setGroupBy(new Vector(Arrays.asList("state")));
		model.setSortBy(new Vector(Arrays.asList("name")));
		// Grouping by state puts CLOSED before OPEN, and sorting by name orders rows within each
		// group, so Axle precedes Widget among the OPEN rows.
		assertEquals("Bolt,CLOSED;Axle,OPEN;Widget,OPEN;", rows(model));
		// Displayed row 1 is Axle, whose identifier is "3", so identifiers follow the displayed
		// order, not the order of addition.
		assertEquals("3", model.getItemIdentifierValueAt(1));
		WTTableTreeNode root = (WTTableTreeNode) model.getGroupTreeModel().getRoot();
		assertEquals("CLOSED", root.getChildAt(0).toString());
		assertEquals(2, root.getChildAt(1).getChildCount());

		// a removed displayed item leaves the rows; a removed column leaves the display, group and sort
		model.removeItem("3");
		assertEquals("Bolt,CLOSED;Widget,OPEN;", rows(model));
		model.removeColumnDescription("state");
		assertEquals("Bolt;Widget;", rows(model));
		assertEquals(0, model.getGroupBy().size());
		assertNull(model.getColumnDescription("state"));
	}

	@Test
	public void itemsWithoutKeyTwiceOrUnknownColumnsAreRefused() throws Exception {
		WTTableModel model = new WTTableModel("oid");
		model.addColumnDescription("name", new TableColumn());
		model.addItem(item("1", "Widget", "OPEN"));
		try {
			model.addItem(new Hashtable());
			fail();
		} catch (PropertyVetoException e) {
			assertEquals("The item has no value for its identifier \"oid\".", e.getMessage());
		}
		try {
			model.addItem(item("1", "Again", "OPEN"));
			fail();
		} catch (PropertyVetoException e) {
			assertEquals("The table already holds an item with this identifier.", e.getMessage());
		}
		try {
			model.setSortBy(new Vector(Arrays.asList("name", "color")));
			fail();
		} catch (PropertyVetoException e) {
			assertEquals("The table has no such column.", e.getMessage());
			assertEquals("color", e.getPropertyChangeEvent().getNewValue());
			// The sort order stays empty after the refusal, so the valid "name" entry listed
			// before "color" is not kept either.
			assertEquals(0, model.getSortBy().size());
		}
	}
}
