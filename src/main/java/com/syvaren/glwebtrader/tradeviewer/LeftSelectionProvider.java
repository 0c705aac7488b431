/*
 * Supplies the contract behind the selected row of the panel's contract table to any code that
 * asks this ContractSourceHolder.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.Contract;
import app.ui.ContractSourceHolder;
import app.ui.TradeViewerContract;

import com.obvevex.ostp.swing.tree.FilteredTableModel;
import com.obvevex.ostp.swing.tree.TreeNode2;

final class LeftSelectionProvider
    implements ContractSourceHolder
{
    private TradeViewerPanel panel;

    LeftSelectionProvider(TradeViewerPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final Contract getContractSource()
    {
        int index = panel.contractTable.getSelectedRow();
        TreeNode2 row = null;
        // With nothing selected, getSelectedRow gives -1, and the method returns null.
        if (index >= 0)
        {
            row = (TreeNode2) ((FilteredTableModel) panel.contractTable
                    .getModel()).getElementAt(index);
        }
        // Each row node wraps a TradeViewerContract, and its feed is the contract handed out.
        return ((row != null) ? ((TradeViewerContract) row.getValue()).getFeed() : null);
    }
}
