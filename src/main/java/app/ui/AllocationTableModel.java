package app.ui;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for the account table.
 * @see AllocationTable
 */
public final class AllocationTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Column 1 holds the percentage. Its position is relied on by getValueAt, setValueAt,
     * isCellEditable and getColumnClass.
     */
    public static final String[] COLUMN_NAMES = {"Account", "Percentage"};

    private final List rows = new ArrayList();

    public final int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public final int getRowCount() {
        return rows.size();
    }

    public final String getColumnName(final int col) {
        return COLUMN_NAMES[col];
    }

    public final Object getValueAt(final int row, final int col) {
        final AccountAllocation alloc = (AccountAllocation) rows.get(row);
        Object value = "";
        BigDecimal temp;
        switch (col) {
            case 0:
                value = alloc.getAccountName();
                break;
            case 1:
                // The stored int is in hundredths of a percent and is shown with two decimals, for
                // example 2550 becomes 25.50.
                temp = new BigDecimal(alloc.getPercent());
                value = temp.movePointLeft(2);
                break;
            default:
                break;
        }
        return value;
    }

    public final Class getColumnClass(final int col) {
        return (col == 1) ? BigDecimal.class : getValueAt(0, col).getClass();
    }

    public final boolean isCellEditable(final int nRow, final int nCol) {
        boolean editable = false;
        switch (nCol) {
            case 1:
                editable = true;
                break;
            default:
                editable = false;
                break;
        }
        return editable;
    }

    public final void setValueAt(final Object value, final int row, final int col) {
        final AccountAllocation mem = (AccountAllocation) rows.get(row);
        String strValue;
        switch (col) {
            case 1:
                try {
                    if (value instanceof String) {
                        strValue = (String) value;
                        if (strValue.length() > 0) {
                            // Typed text is converted back to hundredths by shifting two places
                            // right, for example "25.5" becomes 2550. intValue drops any digits
                            // past the second decimal, so "12.345" becomes 1234.
                            BigDecimal percent = new BigDecimal(strValue);
                            percent = percent.movePointRight(2);
                            int intValue = percent.intValue();
                            // Values outside 0 to 10000 hundredths (0 to 100%) are ignored and
                            // the cell keeps its old value.
                            if (intValue < 0 || intValue > Math.pow(100, 2)) {
                                break;
                            }
                            mem.setPercent(intValue);
                            this.fireTableCellUpdated(row, col);
                        }
                    }
                } catch (NumberFormatException ne) {
                    // Unparsable text, such as a lone ".", is ignored and the old value is kept.
                    break;
                }
            default:
                break;
        }
    }

    /**
     * @param rowData the row to add
     */
    public final void addRow(final AccountAllocation rowData) {
        this.rows.add(rowData);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /**
     * @param i the index of the row to remove
     */
    public final void removeRow(final int i) {
        this.rows.remove(i);
        fireTableRowsDeleted(i, i);
    }

    /**
     * Removes all rows.
     */
    public final void clearRows() {
        // No event is fired when the table is already empty.
        if (rows.size() > 0) {
            rows.clear();
            fireTableDataChanged();
        }
    }

    /**
     * Sets all the percentages to zero.
     */
    public final void resetPercentages() {
        for (Iterator i = rows.iterator(); i.hasNext();) {
            final AccountAllocation alloc = (AccountAllocation) i.next();
            alloc.setPercent(0);
        }
        fireTableDataChanged();
    }

    /**
     * Divvys up the remainder percentage of 100% among all entries in the table
     * with 0% as their current value.  The remainder will be divided as
     * evenly as possible, any extras are handed out one each to the first of those rows.
     */
    public final void distributeRemainder() {
        int used = 0;
        final List zeroRows = new ArrayList();
        for (Iterator i = rows.iterator(); i.hasNext();) {
            final AccountAllocation alloc = (AccountAllocation) i.next();
            if (alloc.getPercent() == 0) {
                zeroRows.add(alloc);
            } else {
                used += alloc.getPercent();
            }
        }
        // Rows that are already non-zero are never changed. If used exceeds 10000, the zero rows
        // get negative values.
        if (zeroRows.size() > 0) {
            // 100% is 10000 hundredths. For example, with 3000 used and three zero rows, the
            // remainder 7000 splits as 2334, 2333, 2333.
            int remainder = (int) (Math.pow(100, 2) - used);
            int each = remainder / zeroRows.size();
            int extras = remainder % zeroRows.size();
            for (Iterator i = zeroRows.iterator(); i.hasNext();) {
                final AccountAllocation alloc = (AccountAllocation) i.next();
                if (extras > 0) {
                    alloc.setPercent(each + 1);
                    extras--;
                } else {
                    alloc.setPercent(each);
                }
            }
            fireTableDataChanged();
        }
    }

    /**
     * @return a List of all the rows in the table
     */
    public final List getRows() {
        // Returns the live list, not a copy, so callers that change it bypass the table events.
        return this.rows;
    }

    /**
     * @param accountCode check for this account
     * @return true if the account code is already present
     */
    public final boolean containsAccount(final String accountCode) {
        // Matching is by account id, that is the ClearingExchange's getName.
        boolean found = false;
        for (Iterator i = rows.iterator(); i.hasNext();) {
            final AccountAllocation alloc = (AccountAllocation) i.next();
            if (Values.equalsNullSafe(alloc.getAccountId(), accountCode)) {
                found = true;
                break;
            }
        }
        return found;
    }

}
