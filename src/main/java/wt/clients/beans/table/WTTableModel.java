/*
 * Holds the data behind a grouped table: column descriptions keyed by string, items stored as
 * Hashtables under the value of their identifier attribute, and the group-by and sort-by key
 * lists. Three views are built over this model: a GroupTreeModel, a TableRowModel and a
 * GroupTableModel, and the display columns live in the GroupTableModel. A column must be
 * registered through addColumnDescription before any key naming it can be used. Otherwise the
 * methods throw PropertyVetoException with a tableRB message. refreshModel refreshes the tree, row
 * and group table views, in that order, after each structural change.
 */
package wt.clients.beans.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.TableColumn;
import javax.swing.tree.TreeModel;

import wt.util.WTContext;
import wt.util.WTProperties;

public class WTTableModel
    implements Serializable
{

    public WTTableModel()
    {
        this("");
    }

    public WTTableModel(String identifier)
    {
        itemIdentifier = null;
        groupByVector = null;
        sortByVector = null;
        filterVector = null;
        itemDisplayed = null;
        groupTableModel = null;
        tableRowModel = null;
        groupTreeModel = null;
        columnHashtable = null;
        dataHashtable = null;
        groupByVector = new Vector();
        sortByVector = new Vector();
        filterVector = new Vector();
        itemDisplayed = new Vector();
        dataHashtable = new Hashtable();
        columnHashtable = new Hashtable();
        // The views are built only after the collections exist, and each receives this model. The
        // tree view starts from a node named "Root".
        groupTableModel = new GroupTableModel(this);
        groupTreeModel = new GroupTreeModel(this, new WTTableTreeNode("Root"));
        tableRowModel = new TableRowModel(this);
        // Passes false, so no view is refreshed during construction.
        setItemIdentifier(identifier, false);
    }

    public void refreshModel()
    {
        groupTreeModel.refreshModel();
        tableRowModel.refreshModel();
        groupTableModel.refreshModel();
    }

    private void setItemIdentifier(String identifier, boolean refresh)
    {
        itemIdentifier = identifier;
        if(refresh)
            refreshModel();
    }

    /**
     * Unlike the private overload used by the constructor, this always refreshes all three views.
     */
    public void setItemIdentifier(String identifier)
    {
        itemIdentifier = identifier;
        setItemIdentifier(identifier, true);
    }

    public String getItemIdentifier()
    {
        return itemIdentifier;
    }

    public void addColumnDescription(TableColumn column)
    {
        // The column's own identifier becomes its key. It must be a String or the cast fails, and
        // a null identifier is refused by Hashtable.put.
        addColumnDescription((String)column.getIdentifier(), column);
    }

    public void addColumnDescription(String columnKey, TableColumn column)
    {
        // Registering a second column under the same key replaces the first one.
        columnHashtable.put(columnKey, column);
    }

    public TableColumn getColumnDescription(String columnKey)
    {
        return (TableColumn)columnHashtable.get(columnKey);
    }

    /**
     * Removes the column from group and sort (and from the filter when columnInFilter reports it),
     * then from the display, and only then from the registry. For example, for a key that is both
     * grouped and displayed: removeColumnFromGroup refreshes all views, removeDisplayColumn
     * refreshes the group table, and the final refreshModel refreshes everything once more.
     */
    public void removeColumnDescription(String columnKey)
        throws PropertyVetoException
    {
        boolean modelChanged = false;
        validateColumnExistence(columnKey);
        if(columnInFilter(columnKey))
        {
            removeColumnFromFilter(columnKey);
            modelChanged = true;
        }
        if(columnInGroup(columnKey))
        {
            removeColumnFromGroup(columnKey);
            modelChanged = true;
        }
        if(columnInSort(columnKey))
        {
            removeColumnFromSort(columnKey);
            modelChanged = true;
        }
        if(columnIsDisplayed(columnKey))
        {
            removeDisplayColumn(columnKey);
            // A full refresh follows anyway when something else changed, so only the group table
            // view is refreshed here, and only in the display-only case.
            if(!modelChanged)
                getGroupTableModel().refreshModel();
        }
        // Removed only now: the checks above refuse a key that has no column.
        columnHashtable.remove(columnKey);
        if(modelChanged)
            refreshModel();
    }

    public Enumeration allColumnDescription()
    {
        // Hashtable enumeration order is not defined, so callers should not rely on the order of
        // columns returned.
        return columnHashtable.elements();
    }

    public Enumeration allColumnDescriptionKey()
    {
        return columnHashtable.keys();
    }

    private void validateColumnExistence(String columnKey)
        throws PropertyVetoException
    {
        // A null key makes Hashtable.get throw NullPointerException instead of the veto.
        TableColumn column = (TableColumn)columnHashtable.get(columnKey);
        if(column == null)
            throw new PropertyVetoException(rb.getString("2"), new PropertyChangeEvent(this, "pColumnKey", null, columnKey));
        else
            return;
    }

    private void validateColumnExistence(TableColumn column)
        throws PropertyVetoException
    {
        // contains compares the registered columns by equals, not by key.
        if(!columnHashtable.contains(column))
            throw new PropertyVetoException(rb.getString("2"), new PropertyChangeEvent(this, "pColumn", null, column));
        else
            return;
    }

    private void validateColumnListExistence(Enumeration enumeration)
        throws PropertyVetoException
    {
        // Stops at the first unknown key with a veto. Every element must be a String.
        for(; enumeration.hasMoreElements(); validateColumnExistence((String)enumeration.nextElement()));
    }

    public void setGroupBy(Vector columnKeys)
        throws PropertyVetoException
    {
        // Every key is checked before the assignment, so a bad key leaves the current grouping
        // unchanged. The caller's Vector itself is stored, so later edits to it change the
        // grouping without a refresh.
        validateColumnListExistence(columnKeys.elements());
        groupByVector = columnKeys;
        refreshModel();
    }

    public Vector getGroupBy()
    {
        return groupByVector;
    }

    /**
     * An unregistered key throws instead of returning false.
     */
    public boolean columnInGroup(String columnKey)
        throws PropertyVetoException
    {
        validateColumnExistence(columnKey);
        return groupByVector.contains(columnKey);
    }

    public void removeColumnFromGroup(String columnKey)
        throws PropertyVetoException
    {
        validateColumnExistence(columnKey);
        // removeElement drops only the first occurrence. The views are refreshed even if the key
        // was not in the list.
        groupByVector.removeElement(columnKey);
        refreshModel();
    }

    public void setSortBy(Vector columnKeys)
        throws PropertyVetoException
    {
        // Same rules as setGroupBy: everything is validated first, then the caller's Vector is
        // kept.
        validateColumnListExistence(columnKeys.elements());
        sortByVector = columnKeys;
        refreshModel();
    }

    public Vector getSortBy()
    {
        return sortByVector;
    }

    public boolean columnInSort(String columnKey)
        throws PropertyVetoException
    {
        validateColumnExistence(columnKey);
        return sortByVector.contains(columnKey);
    }

    public void removeColumnFromSort(String columnKey)
        throws PropertyVetoException
    {
        validateColumnExistence(columnKey);
        sortByVector.removeElement(columnKey);
        refreshModel();
    }

    public void setFilter(Vector filter)
        throws PropertyVetoException
    {
        validateFilter(filter);
        filterVector = filter;
        refreshModel();
    }

    public Vector getFilter()
    {
        return filterVector;
    }

    public boolean columnInFilter(String columnKey)
        throws PropertyVetoException
    {
        validateColumnExistence(columnKey);
        return false;
    }

    public void removeColumnFromFilter(String columnKey)
        throws PropertyVetoException
    {
        validateColumnExistence(columnKey);
        refreshModel();
    }

    private void validateFilter(Vector filter)
        throws PropertyVetoException
    {
    }

    private boolean matchFilter(Hashtable item)
    {
        return true;
    }

    public void addItem(Hashtable item)
        throws PropertyVetoException
    {
        // The item's key is its value under the identifier attribute and must be a String. For
        // example, with identifier "number", the item {number: "A1"} is stored under "A1".
        String key = (String)item.get(getItemIdentifier());
        if(key == null)
        {
            Object args[] = new Object[1];
            args[0] = getItemIdentifier();
            throw new PropertyVetoException(MessageFormat.format(rb.getString("3"), args), new PropertyChangeEvent(this, "pColumnKey", null, null));
        }
        // A second item with key "A1" is refused with the message from key "4". Adding an item
        // never refreshes the views or adds the item to itemDisplayed.
        if(dataHashtable.get(key) != null)
        {
            throw new PropertyVetoException(rb.getString("4"), new PropertyChangeEvent(this, "pColumnKey", null, null));
        } else
        {
            dataHashtable.put(key, item);
            return;
        }
    }

    public void removeItem(String key)
    {
        // Removing a key that is not present leaves the data table unchanged. The displayed items
        // are the item tables themselves.
        Object item = dataHashtable.remove(key);
        // The views are refreshed only when the removed item was one of the displayed ones.
        if(item != null && itemDisplayed.contains(item))
            refreshModel();
    }

    public void removeItem(Hashtable item)
    {
        removeItem((String)item.get(getItemIdentifier()));
    }

    public String getItemIdentifierValueAt(int i)
    {
        if(i >= 0 && i >= itemDisplayed.size());
        // An index outside itemDisplayed makes elementAt throw ArrayIndexOutOfBoundsException.
        Hashtable item = (Hashtable)itemDisplayed.elementAt(i);
        return (String)item.get(getItemIdentifier());
    }

    public Enumeration getAttributeList()
    {
        // Enumerates the displayed items themselves, each an item Hashtable.
        return itemDisplayed.elements();
    }

    public GroupTableModel getGroupTableModel()
    {
        return groupTableModel;
    }

    public TableRowModel getTableRowModel()
    {
        return tableRowModel;
    }

    public TreeModel getGroupTreeModel()
    {
        return groupTreeModel;
    }

    public void addDisplayColumns(Vector columnKeys)
        throws PropertyVetoException
    {
        // All keys are validated while the columns are collected, so an unknown key throws before
        // any column reaches the group table.
        Enumeration enumeration = columnKeys.elements();
        Vector columns = new Vector(columnKeys.size());
        while(enumeration.hasMoreElements())
        {
            String columnKey = (String)enumeration.nextElement();
            validateColumnExistence(columnKey);
            columns.addElement(columnHashtable.get(columnKey));
        }
        groupTableModel.addColumns(columns.elements());
        getGroupTableModel().refreshModel();
    }

    public void addDisplayColumn(String columnKey)
        throws PropertyVetoException
    {
        validateColumnExistence(columnKey);
        TableColumn column = (TableColumn)columnHashtable.get(columnKey);
        groupTableModel.addColumn(column);
        getGroupTableModel().refreshModel();
    }

    public void removeDisplayColumn(String columnKey)
        throws PropertyVetoException
    {
        validateColumnExistence(columnKey);
        // The TableColumn overload validates again and refreshes the group table, so that view is
        // refreshed twice on this path.
        removeDisplayColumn((TableColumn)columnHashtable.get(columnKey));
        getGroupTableModel().refreshModel();
    }

    public void removeDisplayColumn(TableColumn column)
        throws PropertyVetoException
    {
        validateColumnExistence(column);
        groupTableModel.removeColumn(column);
        getGroupTableModel().refreshModel();
    }

    public void removeAllDisplayColumns()
    {
        // The current columns are copied first, so removal runs over a fixed list rather than over
        // the group table's own enumeration.
        Vector columns = new Vector(groupTableModel.getColumnCount());
        for(Enumeration enumeration = groupTableModel.getColumns(); enumeration.hasMoreElements(); columns.addElement(enumeration.nextElement()));
        for(Enumeration enumeration1 = columns.elements(); enumeration1.hasMoreElements();)
            try
            {
                removeDisplayColumn((TableColumn)enumeration1.nextElement());
            }
            catch(PropertyVetoException propertyvetoexception)
            {
                System.out.println("WTTableModel.removeAllDisplayColumns : This message is supposed to never been thrown. It means that an important inconsistency in the model has occured !");
                propertyvetoexception.printStackTrace();
            }

        getGroupTableModel().refreshModel();
    }

    public void setDisplayColumns(Vector columnKeys)
        throws PropertyVetoException
    {
        // Validation comes before removeAllDisplayColumns, so a bad key leaves the current display
        // columns untouched.
        validateColumnListExistence(columnKeys.elements());
        removeAllDisplayColumns();
        addDisplayColumns(columnKeys);
        getGroupTableModel().refreshModel();
    }

    public void setDisplayColumns(String args[])
        throws PropertyVetoException
    {
        // Keeps the array order. A null array makes Array.getLength throw.
        Vector columnKeys = new Vector(Array.getLength(args));
        for(int i = 0; i < Array.getLength(args); i++)
            columnKeys.addElement(args[i]);

        setDisplayColumns(columnKeys);
    }

    public boolean columnIsDisplayed(String columnKey)
        throws PropertyVetoException
    {
        validateColumnExistence(columnKey);
        TableColumn column = (TableColumn)columnHashtable.get(columnKey);
        boolean displayed = false;
        // Columns are compared by identity, and the search stops at the first match.
        for(Enumeration enumeration = groupTableModel.getColumns(); !displayed && enumeration.hasMoreElements();)
            displayed = column == enumeration.nextElement();

        return displayed;
    }

    private static final String RESOURCE = "wt.clients.beans.table.tableRB";
    private String itemIdentifier;
    protected Vector groupByVector;
    protected Vector sortByVector;
    protected Vector filterVector;
    protected Vector itemDisplayed;
    protected GroupTableModel groupTableModel;
    protected TableRowModel tableRowModel;
    protected GroupTreeModel groupTreeModel;
    /**
     * Maps a column key to its registered TableColumn. Every key-based method checks its key
     * against this table.
     */
    protected Hashtable columnHashtable;
    /**
     * Maps an item's identifier value to the item Hashtable. Keys are unique, which addItem
     * enforces.
     */
    protected Hashtable dataHashtable;
    private static ResourceBundle rb;
    private static boolean VERBOSE;

    /**
     * Runs once when the class loads: the resource bundle uses the locale of the current
     * WTContext. VERBOSE defaults to false when the property is unset. Any failure becomes an
     * ExceptionInInitializerError, so the class cannot be used afterwards.
     */
    static 
    {
        try
        {
            VERBOSE = WTProperties.getLocalProperties().getProperty("wt.clients.workflow.manager.verbose", false);
            rb = ResourceBundle.getBundle(RESOURCE, WTContext.getContext().getLocale());
        }
        catch(Throwable throwable)
        {
            throw new ExceptionInInitializerError(throwable);
        }
    }
}
