/*
 * Glazed Lists table format for a ten-column view whose rows are TreeNode2 nodes; column names
 * come from a fixed array and values come from the node.
 */
package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.swing.tree.TreeNode2;

import java.util.HashMap;
import java.util.Map;

public final class OrderBookTableFormat implements TableFormat {

    private static final String[] columnNames = { "B MyVol", "Avg B", "Cum BVol", "BVol", "Bid", "Ask", "AVol", "Cum AVol", "Avg A", "A MyVol" };
    /**
     * Maps each column name to its position, for example "Bid" to 4, and is filled by the static
     * block below.
     */
    private static Map columnIndex = new HashMap(10);


    static {
        for (int i = 0; i < columnNames.length; i++)
            columnIndex.put(columnNames[i], Integer.valueOf(i));
    }

    @Override
    public final String getColumnName(int column) {

        String ret = "UNKNOWN";
        // An out-of-range index, whether negative or 10 and above, gives "UNKNOWN" instead of
        // throwing.
        if ((column >= 0) && (column < columnNames.length))
            ret = columnNames[column];

        return ret;
    }

    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public final Object getColumnValue(Object row, int column) {
        Object value = null, object = row;
        // Rows must be TreeNode2; any other row type throws ClassCastException.
        TreeNode2 node = (TreeNode2) object;

        // the first column shows the node itself
        if (column == 0)
            value = node;
        else
            value = node.getColumnValue(column);

        return value;
    }
}
