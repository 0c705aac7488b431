/*
 * Supplies the contract leg of the order row selected in the panel's trade table.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.ContractSourceHolder;
import app.ui.Contract;
import app.ui.OrderRow2;
import app.ui.OrderRowComparator;

import com.obvevex.ostp.swing.tree.FilteredTableModel;
import com.obvevex.ostp.swing.tree.TreeNode2;

final class RightSelectionProvider
    implements ContractSourceHolder
{
    private TradeViewerPanel panel;

    RightSelectionProvider(TradeViewerPanel parent)
    {
        panel = parent;
    }

    @Override
    public final Contract getContractSource()
    {
        // With no selection, i is -1, no row is fetched and null is returned.
        int i = panel.tradeTable.getSelectedRow();
        TreeNode2 row = null;
        if (i >= 0)
        {
            row = (TreeNode2) ((FilteredTableModel) panel.tradeTable
                    .getModel()).getElementAt(i);
        }
        // Trade table nodes are OrderRowComparator instances that wrap an OrderRow2, and that
        // order's leg is the contract handed out.
        return ((row != null) ? ((OrderRow2) ((OrderRowComparator) row).
                getValue()).getLeg() : null);
    }
}
