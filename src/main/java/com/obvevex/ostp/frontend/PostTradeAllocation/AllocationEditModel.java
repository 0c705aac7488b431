/*
 * Holds an editable grid of Integer quantities for a Swing table, one row per fill in the given
 * fill book and one column per account. Edits go through setValueAt, which parses text and fires a
 * cell update so listeners can recompute totals. Outside allocation mode, a cell is emptied when
 * its value is not positive and no account is chosen for its column. Whether a cell is editable
 * depends on the owning panel's parent window and its first leg's account cells.
 * fireTableStructureChanged also widens the grid by one empty column before it notifies views.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.ContractSelectorPanel;
import app.ui.FillBook;

import javax.swing.table.AbstractTableModel;

/**
 * Filled-order break-out/allocation data-structure.<br>
 * Holds the quantity allocated from each fill to each account; every cell starts
 * out empty.
 */
public final class AllocationEditModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    // Rows are fills, Columns are accounts.

    private Object[][] values;

    private String[] columnNames;

    /**
     * The panel's allocation index, captured once at construction; if it is negative, every cell
     * stays read-only.
     */
    private final int limit;

    private final FillBook profile;

    private final AllocationPanel viewer;

    public AllocationEditModel(AllocationPanel viewer2, FillBook fillProfile, int numberOfAccounts)
    {
        this.viewer = viewer2;
        this.limit = this.viewer.getAllocIndex();
        this.profile = fillProfile;
        this.columnNames = new String[numberOfAccounts];
        // The row count is fixed here at the fill book's size; only the column count can grow
        // later.
        this.values = new Object[fillProfile.getSize()][numberOfAccounts];
        this.initColumns(numberOfAccounts);
    }

    public final void initColumns(int numberOfAccounts)
    {
        for (int ii = 0; ii < numberOfAccounts; ii++)
        {
            // Each header starts as "0 - ", a zero total with no account name.
            columnNames[ii] = "0 - ";
        }
        for (int col = 0; col < numberOfAccounts; col++)
        {
            for (int row = 0; row < profile.getSize(); row++)
            {
                // A null value makes Integer.decode in setValueAt throw, so the catch stores null
                // and fires one cell update for each cell.
                setValueAt(null, row, col);
            }
        }
    }

    /*
     * Overrides/implementations for AbstractTableModel
     */

    public final String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex].toString();
    }

    public final int getRowCount()
    {
        return values.length;
    }

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    @SuppressWarnings("boxing")
	public final Object getValueAt(int rowIndex, int columnIndex)
    {
        return values[rowIndex][columnIndex];
    }

    /**
     * Cells are editable only outside allocation mode, when the view is editable,
     * an account is selected for the column and the allocation index is not negative.
     */
    @SuppressWarnings("boxing")
	public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        if (viewer.getParentWindow().isAllocated())
        {
            // cells are not editable in allocation mode
            return false;
        }
        else
        {
            boolean retVal = false;

            ContractSelectorPanel accountSelect = viewer.getParentWindow()
                    .getLeg(0).getAccountCells().getCell(columnIndex);

            // Editing needs three things: the window must allow volume capture, an account must be
            // chosen for this column in the first leg, and the limit must not be negative.
            if (viewer.getParentWindow().canCaptureVolume() && accountSelect.getValue() != null
                    && limit >= 0)
            {
                retVal = true;
            }
            return retVal;
        }
    }

    public final void setValueAt(Object anObject, int rowIndex, int columnIndex)
    {

        try
        {

            Integer intToSet;
            if (anObject instanceof Integer)
            {
                intToSet = (Integer) anObject;
            }
            else
            {
                // Text goes through Integer.decode, so "0x10" reads as 16 and "010" reads as octal
                // 8. Non-numeric text or a non-String object throws, and the catch below empties
                // the cell.
                intToSet = Integer.decode((String) anObject);
            }
            if (!this.viewer.getParentWindow().isAllocated())
            {
                ContractSelectorPanel accountSelect = this.viewer
                        .getParentWindow().getLeg(0).getAccountCells().getCell(columnIndex);

                // For example, with no account chosen, 5 is stored but 0 or -3 becomes null. With
                // an account chosen, zero and negative values are kept.
                if ((intToSet.intValue() > 0) || (accountSelect.getValue() != null))
                {
                    values[rowIndex][columnIndex] = intToSet;
                }
                else
                {
                    // set cell value to null when the
                    // account has not been selected and
                    // the quantity is not positive
                    values[rowIndex][columnIndex] = null;
                }
            }
            else
            {
                values[rowIndex][columnIndex] = intToSet;
            }
            fireTableCellUpdated(rowIndex, columnIndex);
        }
        catch (Exception ex)
        {
            // Any parse or cast failure empties the cell rather than keeping its old value, and
            // still notifies listeners.
            values[rowIndex][columnIndex] = null;
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    public final void fireTableStructureChanged()
    {
        // Each call adds exactly one column and copies the existing cells; the number of rows is
        // unchanged.
        Object[][] widerValues = new Object[this.getRowCount()][this.getColumnCount() + 1];
        for (int x = 0; x < this.getRowCount(); x++)
        {
            for (int y = 0; y < this.getColumnCount(); y++)
            {
                widerValues[x][y] = values[x][y];
            }
        }
        values = widerValues;
        String[] widerColumnNames = new String[this.getColumnCount() + 1];
        for (int x = 0; x < this.getColumnCount(); x++)
        {
            widerColumnNames[x] = columnNames[x];
        }
        columnNames = widerColumnNames;
        // getColumnCount now reads the widened array, so this line names the new last column.
        columnNames[this.getColumnCount() - 1] = "0 - ";
        super.fireTableStructureChanged();
    }
}
