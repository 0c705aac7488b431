/*
 * When the account selector for one column is resized, its width becomes the preferred width of
 * the same column in the accounts, summary and 'true average' tables. The headers of all three
 * tables are then revalidated.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.ContractSelectorPanel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Component listener that synchronizes column widths between all table views.
 */
final class ColumnWidthSyncListener extends ComponentAdapter
{
    private ContractSelectorPanel source;

    private int columnIndex;

    private AllocationPanel viewer;

    ColumnWidthSyncListener(AllocationPanel viewer, ContractSelectorPanel sourceComp, int column)
    {
        this.viewer = viewer;
        this.source = sourceComp;
        this.columnIndex = column;
    }

    public void componentResized(ComponentEvent e)
    {
        int width = source.getWidth();

        JTable sourceTab = null;
        JTable[] targets =
            {viewer.accountsTable, viewer.summaryTable, viewer.trueAverageAccountsTable};

        // The stored column index must exist in each table whose auto-resize mode is off;
        // otherwise getColumn fails.
        for (int ii = 0; ii < 3; ii++)
        {
            sourceTab = targets[ii];
            // only tables that do not resize automatically take the source width
            if (sourceTab.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)
            {
                TableColumn col = sourceTab.getColumnModel().getColumn(columnIndex);

                col.setPreferredWidth(width);
            }
            JTableHeader header = sourceTab.getTableHeader();

            if (header != null)
            {
                // The header is laid out again even for tables whose width was left unchanged.
                header.revalidate();
            }
        }
    }
}
