package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.Config;

import javax.swing.table.AbstractTableModel;

//Handles the Summary Table between Allocation Table and Account Table
public class SummaryTableModel extends AbstractTableModel {
    
    private static final long serialVersionUID = 1L;
    private final String[] columnNames = { "", "" };
    /**
     * Fixed two-by-two grid: labels in column 0 and values in column 1.
     */
    private final Object[][] cells = { { "Total Fills", "" }, { "Average Price", "" } };
    private final AllocationPanel parent;

    /**
     * Constructor.
     * 
     * @param theParent parent.
     */
    public SummaryTableModel(final AllocationPanel theParent) {
        this.parent = theParent;
        
        this.cells[0][0] = "Total Fills";
        this.cells[1][0] = "Average Price";
        // These go through setValueAt, so listeners see the initial zeros; Integers skip price
        // conversion.
        setValueAt(new Integer(0), 0, 1);
        setValueAt(new Integer(0), 1, 1);
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return cells.length;
    }

    public Object getValueAt(final int row, final int col) {
        return cells[row][col];
    }

    /**
     * Set the value for the specified row/column in the model.
     * 
     * @param value value to set.
     * @param row row to set value in.
     * @param col column to set value in.
     */
    public void setValueAt(final Object value, final int row, int col) {
        Object valueToSet = value;
        // Check if average price and convert the price
        if (value != null && value instanceof Double && row == 1 && col == 1) {
            Double d = (Double) value;
            //convert the price for display
            valueToSet = Config.getPriceConverter().formatDouble(parent.getContractInfoValue(), d);
        }
        cells[row][col] = valueToSet;
        fireTableCellUpdated(row, col);
    }

    /**
     * Summary values are computed, never edited by the user.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public String getColumnName(int col) {
        // Null names, since the columns carry no header text.
        return null;
    }

    /**
     * Set the value for the average price.
     * 
     * @param newAvg value to set for the average price.
     */
    public final void setAveragePrice(final double newAvg) {
        setValueAt(new Double(newAvg), 1, 1);
    }
}
