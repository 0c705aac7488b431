/*
 * Presents the fills of a FillBook as a read-only Swing table of volume, price and remaining
 * volume. loadRows copies each fill into a fresh cell array and notifies listeners, and the other
 * overrides read from that array.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.FillBook;
import app.ui.FillEntry;

import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public final class AllocationTableModel extends AbstractTableModel
{

    private static final long serialVersionUID = 1L;

    private final String columnNames[] = 
    { "Vol", "Price", "Vol Rem." };
    private Object cells[][];

    FillBook allocations;

    public AllocationTableModel(final AllocationPanel panel, final FillBook fillBook)
    {
        allocations = fillBook;

        loadRows();
    }

    public final void loadRows()
    {
        final int rowCount = allocations.getSize();
        // Rows are sized from getSize, so the iterator is expected to yield exactly that many
        // fills; a new array replaces the old one.
        cells = new Object[rowCount][columnNames.length];
        int row = 0;
        final Iterator<FillEntry> itr = allocations.iterator();
        while (itr.hasNext())
        {
        	final FillEntry fill = itr.next();
    		setValueAt(new Integer(fill.getLots()), row, 0);
    		setValueAt(fill.getStyle().getText(), row, 1);
    		// Remaining volume starts equal to the fill's lots; row advances only here, after all
    		// three cells of a fill are set.
    		setValueAt(new Integer(fill.getLots()), row++, 2);
        }
        fireTableDataChanged();
    }

    @Override
    public final String getColumnName(int i)
    {
        return columnNames[i].toString();
    }

    @Override
    public final int getRowCount()
    {
        return cells.length;
    }

    @Override
    public final int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public final Object getValueAt(int row, int col)
    {
        return cells[row][col];
    }

    @Override
    public final Class getColumnClass(int col)
    {
        // Each column's class comes from the object in row 0, so at least one row must exist when
        // this is asked.
        return getValueAt(0, col).getClass();
    }

    @Override
    public final void setValueAt(Object obj, int i, int j)
    {
        cells[i][j] = obj;
        fireTableCellUpdated(i, j);
    }

    @Override
    public final boolean isCellEditable(int i, int j)
    {
        return false;
    }

}
