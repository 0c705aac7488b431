/*
 * Maps order book tree nodes to table columns whose names and count come from ColumnType, with
 * column n bound to the constant of ordinal n. Only the button columns are editable, and edits are
 * not stored.
 */
package app.ui;

import ca.odell.glazedlists.gui.WritableTableFormat;

import com.obvevex.ostp.swing.tree.TreeNode2;

/**
 * Order book table format.
 * <p/>
 * Some columns are editable.
 */
public final class OrderBookTableFormat2 implements WritableTableFormat
{
    /** Construct */
    public OrderBookTableFormat2()
    {
        // Empty
    }

    @Override
    public final int getColumnCount()
    {
        return ColumnType.getCount();
    }

    @Override
    public final String getColumnName(final int column)
    {
        return ColumnType.getByIndex(column).getShortName();
    }

    @Override
    public final Object getColumnValue(final Object object, final int column)
    {
        TreeNode2 node = (TreeNode2) object;

        // For the node's sort column the node itself is returned instead of a cell value, so
        // whatever renders or compares that column receives the whole node.
        if (column == node.getSortColumn())
        {
            return node;
        }
        else
        {
            return node.getColumnValue(column);
        }
    }

    @Override
    public final boolean isEditable(final Object object, final int column)
    {
        ColumnType field = ColumnType.getByIndex(column);
        
        switch (field)
        {
            case AMEND_BUTTON:
            case CANCEL_BUTTON:
            case AUDIT_BUTTON:
            case RELEASE_BUTTON:
            case ALLOCATE_BUTTON:
                return true;
                
            default:
                return false;
        }
    }

    @Override
    public final Object setColumnValue(final Object object, final Object editedValue, final int column)
    {
        // Returns null without changing the node.
        return null;
    }

}
