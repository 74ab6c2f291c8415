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

/**
 * Table data model holding column descriptions by key and items keyed by an identifier attribute,
 * along with group, sort, filter and display settings. The group tree, row and group table models
 * are views built on this model.
 */
public class WTTableModel
    implements Serializable
{

    public WTTableModel()
    {
        this("");
    }

    public WTTableModel(String s)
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
        // The collections are created before the sub-models, because each sub-model receives this
        // model at construction.
        groupByVector = new Vector();
        sortByVector = new Vector();
        filterVector = new Vector();
        itemDisplayed = new Vector();
        dataHashtable = new Hashtable();
        columnHashtable = new Hashtable();
        groupTableModel = new GroupTableModel(this);
        groupTreeModel = new GroupTreeModel(this, new WTTableTreeNode("Root"));
        tableRowModel = new TableRowModel(this);
        // false skips the refresh during construction. The public setter always refreshes.
        setItemIdentifier(s, false);
    }

    public void refreshModel()
    {
        // Refresh order is the tree first, then the rows, then the group table.
        groupTreeModel.refreshModel();
        tableRowModel.refreshModel();
        groupTableModel.refreshModel();
    }

    private void setItemIdentifier(String s, boolean flag)
    {
        itemIdentifier = s;
        if(flag)
            refreshModel();
    }

    public void setItemIdentifier(String s)
    {
        itemIdentifier = s;
        setItemIdentifier(s, true);
    }

    public String getItemIdentifier()
    {
        return itemIdentifier;
    }

    public void addColumnDescription(TableColumn tablecolumn)
    {
        // The column's identifier must be a String, or the cast throws ClassCastException.
        addColumnDescription((String)tablecolumn.getIdentifier(), tablecolumn);
    }

    public void addColumnDescription(String s, TableColumn tablecolumn)
    {
        // Adding again under an existing key replaces the earlier column.
        columnHashtable.put(s, tablecolumn);
    }

    public TableColumn getColumnDescription(String s)
    {
        return (TableColumn)columnHashtable.get(s);
    }

    public void removeColumnDescription(String s)
        throws PropertyVetoException
    {
        boolean flag = false;
        // An unknown key throws PropertyVetoException before anything is removed.
        validateColumnExistence(s);
        if(columnInFilter(s))
        {
            removeColumnFromFilter(s);
            flag = true;
        }
        if(columnInGroup(s))
        {
            removeColumnFromGroup(s);
            flag = true;
        }
        if(columnInSort(s))
        {
            removeColumnFromSort(s);
            flag = true;
        }
        if(columnIsDisplayed(s))
        {
            removeDisplayColumn(s);
            if(!flag)
                getGroupTableModel().refreshModel();
        }
        // Removed only now: the checks above refuse a key that has no column.
        columnHashtable.remove(s);
        if(flag)
            refreshModel();
    }

    public Enumeration allColumnDescription()
    {
        return columnHashtable.elements();
    }

    public Enumeration allColumnDescriptionKey()
    {
        return columnHashtable.keys();
    }

    private void validateColumnExistence(String s)
        throws PropertyVetoException
    {
        TableColumn tablecolumn = (TableColumn)columnHashtable.get(s);
        // The veto event carries the missing key as its new value.
        if(tablecolumn == null)
            throw new PropertyVetoException(rb.getString("2"), new PropertyChangeEvent(this, "pColumnKey", null, s));
        else
            return;
    }

    private void validateColumnExistence(TableColumn tablecolumn)
        throws PropertyVetoException
    {
        // Hashtable.contains searches the values, so this matches the column object itself, not
        // its key.
        if(!columnHashtable.contains(tablecolumn))
            throw new PropertyVetoException(rb.getString("2"), new PropertyChangeEvent(this, "pColumn", null, tablecolumn));
        else
            return;
    }

    private void validateColumnListExistence(Enumeration enumeration)
        throws PropertyVetoException
    {
        // Stops at the first unknown key. Elements must be Strings.
        for(; enumeration.hasMoreElements(); validateColumnExistence((String)enumeration.nextElement()));
    }

    public void setGroupBy(Vector vector)
        throws PropertyVetoException
    {
        // The whole list is validated before the field changes, so one bad key leaves the grouping
        // as it was. The caller's vector is stored as is, so later changes to it reach the model.
        validateColumnListExistence(vector.elements());
        groupByVector = vector;
        refreshModel();
    }

    public Vector getGroupBy()
    {
        return groupByVector;
    }

    public boolean columnInGroup(String s)
        throws PropertyVetoException
    {
        validateColumnExistence(s);
        return groupByVector.contains(s);
    }

    public void removeColumnFromGroup(String s)
        throws PropertyVetoException
    {
        validateColumnExistence(s);
        // removeElement drops only the first occurrence of the key.
        groupByVector.removeElement(s);
        refreshModel();
    }

    public void setSortBy(Vector vector)
        throws PropertyVetoException
    {
        // Same rule as setGroupBy: validate everything first, then store the caller's vector and
        // refresh.
        validateColumnListExistence(vector.elements());
        sortByVector = vector;
        refreshModel();
    }

    public Vector getSortBy()
    {
        return sortByVector;
    }

    public boolean columnInSort(String s)
        throws PropertyVetoException
    {
        validateColumnExistence(s);
        return sortByVector.contains(s);
    }

    public void removeColumnFromSort(String s)
        throws PropertyVetoException
    {
        validateColumnExistence(s);
        sortByVector.removeElement(s);
        refreshModel();
    }

    public void setFilter(Vector vector)
        throws PropertyVetoException
    {
        validateFilter(vector);
        filterVector = vector;
        refreshModel();
    }

    public Vector getFilter()
    {
        return filterVector;
    }

    public boolean columnInFilter(String s)
        throws PropertyVetoException
    {
        validateColumnExistence(s);
        return false;
    }

    public void removeColumnFromFilter(String s)
        throws PropertyVetoException
    {
        validateColumnExistence(s);
        refreshModel();
    }

    private void validateFilter(Vector vector)
        throws PropertyVetoException
    {
    }

    private boolean matchFilter(Hashtable hashtable)
    {
        return true;
    }

    /**
     * The value under the identifier attribute is the item key and must be a String. A missing key
     * or a key already present throws PropertyVetoException and stores nothing. Adding does not
     * refresh the views.
     */
    public void addItem(Hashtable hashtable)
        throws PropertyVetoException
    {
        String s = (String)hashtable.get(getItemIdentifier());
        if(s == null)
        {
            Object aobj[] = new Object[1];
            aobj[0] = getItemIdentifier();
            String s1 = MessageFormat.format(rb.getString("3"), aobj);
            throw new PropertyVetoException(s1, new PropertyChangeEvent(this, "pColumnKey", null, null));
        }
        if(dataHashtable.get(s) != null)
        {
            throw new PropertyVetoException(rb.getString("4"), new PropertyChangeEvent(this, "pColumnKey", null, null));
        } else
        {
            dataHashtable.put(s, hashtable);
            return;
        }
    }

    public void removeItem(String s)
    {
        // Removing a key that is not present leaves the data table unchanged. The displayed items
        // are the item tables themselves.
        Object item = dataHashtable.remove(s);
        if(item != null && itemDisplayed.contains(item))
            refreshModel();
    }

    public void removeItem(Hashtable hashtable)
    {
        removeItem((String)hashtable.get(getItemIdentifier()));
    }

    /**
     * Displayed items are Hashtables; this returns the identifier value of the i-th one.
     */
    public String getItemIdentifierValueAt(int i)
    {
        if(i >= 0 && i >= itemDisplayed.size());
        Hashtable hashtable = (Hashtable)itemDisplayed.elementAt(i);
        return (String)hashtable.get(getItemIdentifier());
    }

    public Enumeration getAttributeList()
    {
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

    public void addDisplayColumns(Vector vector)
        throws PropertyVetoException
    {
        Enumeration enumeration = vector.elements();
        // Every name is validated before any column is added, so one unknown name adds none of
        // them.
        Vector vector1 = new Vector(vector.size());
        while(enumeration.hasMoreElements())
        {
            String s = (String)enumeration.nextElement();
            validateColumnExistence(s);
            vector1.addElement(columnHashtable.get(s));
        }
        groupTableModel.addColumns(vector1.elements());
        getGroupTableModel().refreshModel();
    }

    public void addDisplayColumn(String s)
        throws PropertyVetoException
    {
        validateColumnExistence(s);
        TableColumn tablecolumn = (TableColumn)columnHashtable.get(s);
        groupTableModel.addColumn(tablecolumn);
        getGroupTableModel().refreshModel();
    }

    public void removeDisplayColumn(String s)
        throws PropertyVetoException
    {
        validateColumnExistence(s);
        removeDisplayColumn((TableColumn)columnHashtable.get(s));
        getGroupTableModel().refreshModel();
    }

    public void removeDisplayColumn(TableColumn tablecolumn)
        throws PropertyVetoException
    {
        validateColumnExistence(tablecolumn);
        groupTableModel.removeColumn(tablecolumn);
        getGroupTableModel().refreshModel();
    }

    public void removeAllDisplayColumns()
    {
        // The columns are copied out first because the removals below change the group table's
        // column list.
        Vector vector = new Vector(groupTableModel.getColumnCount());
        for(Enumeration enumeration = groupTableModel.getColumns(); enumeration.hasMoreElements(); vector.addElement(enumeration.nextElement()));
        for(Enumeration enumeration1 = vector.elements(); enumeration1.hasMoreElements();)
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

    public void setDisplayColumns(Vector vector)
        throws PropertyVetoException
    {
        // Validated before clearing, so a bad name leaves the current display untouched.
        validateColumnListExistence(vector.elements());
        removeAllDisplayColumns();
        addDisplayColumns(vector);
        getGroupTableModel().refreshModel();
    }

    public void setDisplayColumns(String args[])
        throws PropertyVetoException
    {
        Vector vector = new Vector(Array.getLength(args));
        for(int i = 0; i < Array.getLength(args); i++)
            vector.addElement(args[i]);

        setDisplayColumns(vector);
    }

    public boolean columnIsDisplayed(String s)
        throws PropertyVetoException
    {
        validateColumnExistence(s);
        TableColumn tablecolumn = (TableColumn)columnHashtable.get(s);
        boolean flag = false;
        // Compares column objects by identity and stops at the first match.
        for(Enumeration enumeration = groupTableModel.getColumns(); !flag && enumeration.hasMoreElements();)
            flag = tablecolumn == enumeration.nextElement();

        return flag;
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
    protected Hashtable columnHashtable;
    protected Hashtable dataHashtable;
    private static ResourceBundle rb;
    private static boolean VERBOSE;

    /**
     * Failing to read the verbose property or the table bundle fails class initialization. VERBOSE
     * reads the workflow manager's verbose property, defaulting to false.
     */
    static 
    {
        try
        {
            VERBOSE = WTProperties.getLocalProperties().getProperty("wt.clients.workflow.manager.verbose", false);
            rb = ResourceBundle.getBundle("wt.clients.beans.table.tableRB", WTContext.getContext().getLocale());
        }
        catch(Throwable throwable)
        {
            throw new ExceptionInInitializerError(throwable);
        }
    }
}
