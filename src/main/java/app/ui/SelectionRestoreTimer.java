/*
 * Refresh step for the order table's update timer: it re-sorts through the table's sorter and then
 * restores the selection.
 */
package app.ui;

import com.obvevex.ostp.swing.tree.TreeNode2;

import java.util.Arrays;
import java.util.List;

final class SelectionRestoreTimer extends RefreshTimer {
    private OrderBookTable table;

    SelectionRestoreTimer(OrderBookTable table, int delay, boolean repeat) {
        super(1000, false);
        this.table = table;
    }

    @Override
    public final void refresh() {
        // re-sort, then select the rows that show the previously selected nodes again
        TreeNode2[] selected = this.table.getSelectedValues();
        // The selected nodes are captured before sorting because row indexes move. After the sort,
        // each node is found by equality in the new row list, and nodes no longer present stay
        // unselected.
        this.table.getSorter().onSortChanged();
        if (Values.isNotEmpty(selected)) {
            this.table.clearSelection();
            List<TreeNode2> rows = Arrays.asList(this.table.getAllValues());
            for (TreeNode2 node : selected) {
                int i = rows.indexOf(node);
                if (i != -1) {
                    this.table.getSelectionModel().addSelectionInterval(i, i);
                }
            }
        }
    }
}
