package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.ContractSelectorPanel;
import app.ui.FillEntry;

import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Custom table model listener class.
 * <p/>
 * When any change is made to the allocation edit model, the unallocated
 * quantity of the changed row is recalculated, and the changed column
 * is iterated over and its total calculated by summation. The corresponding
 * values of the summary table <code>AllocationPanel.summaryTable</code>
 * and of the 'true average' table are then updated.
 * <p/>
 * The 'true average' table encapsulates the execution ratio values for
 * each respective column; the rule is that if there's any allocation at
 * all then the execution ratio is set to 1:1.
 */
public final class AllocationChangeListener implements TableModelListener
{

    // State
    private final JTable profileTable;

    private final JTable sharesTable;

    private final JTable ratioTable;

    private final AllocationPanel viewer;

    private final AllocationTableModel profileModel;
    private final AllocationTableModel2 sharesModel;

    private AllocationEditModel allocationModel;
    private AllocationTableModel2 ratioModel;

    /**
     * An <code>AllocationChangeListener</code> for the allocation view's selected fill profile.
     *
     * @param viewer the panel holding the allocation, summary and 'true average' tables
     */
    public AllocationChangeListener(AllocationPanel viewer)
    {
        this.profileTable = viewer.getAllocTable();
        this.sharesTable = viewer.getSummaryTable();
        this.ratioTable = viewer.getTrueAverageAccountsTable();

        this.profileModel = (AllocationTableModel) profileTable.getModel();
        this.sharesModel = (AllocationTableModel2) sharesTable.getModel();

        if (ratioTable.getModel() instanceof AllocationTableModel2)
        {
            this.ratioModel = (AllocationTableModel2) ratioTable.getModel();
        }

        this.viewer = viewer;
    }

    /**
     * Recalculates the unallocated quantity of the changed row and the
     * totals of the changed column, and updates the account column header.
     */
    public final void tableChanged(TableModelEvent e)
    {
        // the column in edit/display change...
        int firstColumn = e.getColumn();

        // the row in edit/display has changed...
        int rowAffected = e.getFirstRow();

        allocationModel = (AllocationEditModel) e.getSource();

        // Column 0 of the profile model holds the quantity to allocate for the fill; the remainder
        // goes to column 2.
        int allocQty = (Integer) profileModel.getValueAt(rowAffected, 0);
        int totalAllocated = 0;
        int numberOfAccounts = allocationModel.getColumnCount();
        for (int columnAffected = 0; columnAffected < numberOfAccounts; columnAffected++)
        {
            // Null cells count as zero. The sum covers every account in the changed fill row.
            totalAllocated += ((allocationModel.getValueAt(rowAffected, columnAffected) != null)?
                                (Integer)allocationModel.getValueAt(rowAffected, columnAffected): 0);
        }
        
        profileModel.setValueAt(new Integer(allocQty - totalAllocated), rowAffected, 2);
        
        // The quantity must be updated before the ratio, because the ratio divides by the new
        // column total.
        int columnTotal = updateQuantity(firstColumn);
        updateRatio(firstColumn);

        // show the column total with the account name in the accounts table header
        if (viewer.getParentWindow().isAllocated() == false)
        {
            int accountIndex = firstColumn;

            if (accountIndex != -1)
            {
                String accountName = null;

                // The header is only relabelled for an allocIndex above 0.
                if (viewer.getAllocIndex() > 0)
                {
                    ContractSelectorPanel accountSelect
                    = viewer.getParentWindow().getLeg(0)
                            .getAccountCells().getCell(accountIndex);

                    accountName = accountSelect.getDisplayText();

                    viewer.getAccountsTable().getColumnModel().getColumn(accountIndex)
                    .setHeaderValue(columnTotal + " - " + accountName);

                    viewer.getAccountsTable().getTableHeader().repaint();
                    // The "RATIO_SET" command is sent to the panel with the account text field as
                    // its source.
                    ActionEvent evt = new ActionEvent((Object) accountSelect.textField,
                            ActionEvent.ACTION_PERFORMED, "RATIO_SET");

                    viewer.actionPerformed(evt);
                }
            }

        }
    }

    /**
     * Sets the average price of the column in the summary table, and updates
     * the 'true average' accounts table according to the following rule: if
     * there's any allocation to that column then set the ratio to R = 1.0,
     * else R = 0.0.
     *
     * @param columnAffected
     */
    private void updateRatio(int columnAffected)
    {
        if (columnAffected != -1)
        {
            double columnTotal = 0.0;

            for (int ii = 0; ii < allocationModel.getRowCount(); ii++)
            {
            	// Fill entries are indexed by the edit model's rows, so both must keep the same
            	// order and length.
            	FillEntry[] entries = profileModel.allocations.toArray();

            	double price = entries[ii].getPrice();
                Integer executionQty = (Integer) allocationModel.getValueAt(ii, columnAffected);

                if (((executionQty != null) && (executionQty.intValue() != 0)))
                {
                    columnTotal = columnTotal + (price * executionQty.intValue());
                }
            }

            int contraQty = sharesModel.getQuantity(columnAffected);
            // Floating-point division: 0/0 gives NaN, which is reset below, while a price total
            // over 0 gives Infinity, which is not. For example, 100 at 10.0 plus 200 at 10.3 gives
            // 3060 / 300 = 10.2.
            double columnAverage = columnTotal / contraQty;

            // average price of the quantity allocated to the column
            if (Double.isNaN(columnAverage))
            {
                columnAverage = 0.0;
            }
            sharesModel.setRatio(columnAffected, columnAverage);

            /**
             * set true average accounts table ratios.
             */
            if (ratioModel != null)
            {
                // This ratio depends on the quantity that updateQuantity has just written.
                if (ratioModel.getQuantity(columnAffected) > 0)
                {
                    ratioModel.setRatio(columnAffected, 1.0);
                }
                else
                {
                    ratioModel.setRatio(columnAffected, 0.0);
                }
            }
        }
    }

    /**
     * Updates the column totals for the given column index.
     *
     * @param columnAffected
     * @return the column total, or 0 when no column is given
     */
    private int updateQuantity(int columnAffected)
    {
        int retVal = 0;

        if (columnAffected != -1)
        {
            int columnTotal = 0;

            for (int ii = 0; ii < allocationModel.getRowCount(); ii++)
            {
                Integer executionQty = (Integer) allocationModel.getValueAt(ii, columnAffected);

                if (((executionQty) != null) && (executionQty.intValue() != 0))
                {
                    columnTotal = columnTotal + executionQty.intValue();
                }
            }
            sharesModel.setQuantity(columnAffected, columnTotal);

            /**
             * set true average accounts table quantities.
             */
            if (ratioModel != null)
            {
                ratioModel.setQuantity(columnAffected, columnTotal);
            }
            retVal = columnTotal;
        }
        return retVal;
    }
}
