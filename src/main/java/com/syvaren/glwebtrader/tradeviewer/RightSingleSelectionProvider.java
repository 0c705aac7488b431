/*
 * Gives the order row under the trade table selection, but only when exactly one row is selected.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.OrderRow2;
import app.ui.OrderRowComparator;
import app.ui.ValueProvider3;

import com.obvevex.ostp.swing.tree.FilteredTableModel;
import com.obvevex.ostp.swing.tree.TreeNode2;

final class RightSingleSelectionProvider
    implements ValueProvider3
{
    private TradeViewerPanel panel;

    RightSingleSelectionProvider(TradeViewerPanel parent)
    {
        panel = parent;
    }

    @Override
    public final OrderRow2 getValue()
    {
        int i = panel.tradeTable.getSelectedRowCount();
        TreeNode2 row = null;
        // A selection of zero rows or of several rows gives null, so callers act only on a single
        // order.
        if (i == 1)
        {
            row = (TreeNode2) ((FilteredTableModel) panel.tradeTable
                    .getModel()).getElementAt(panel.tradeTable.getSelectedRow());
        }
        // The node is cast to OrderRowComparator to reach the OrderRow2 it wraps.
        return ((row != null) ? (OrderRow2) ((OrderRowComparator) row)
                .getValue() : null);
    }
}
