/*
 * Applies a newly chosen font to a table and its header and resizes the rows to fit.
 */
package app.ui;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

final class TableFontListener implements FontListener {
    private JTable table;
    private int rowPadding;

    TableFontListener(JTable table, int rowPadding) {
        this.table = table;
        this.rowPadding = rowPadding;
    }

    @Override
    public final void onFontChanged(Font font) {
        FixedLeadingMetrics fm = new FixedLeadingMetrics(font);
        int fontHeight = fm.getHeight();
        final JTableHeader header = this.table.getTableHeader();
        this.table.setFont(font);
        // Row height is the font height plus the padding, e.g. 15 plus 2 gives 17.
        this.table.setRowHeight(fontHeight + this.rowPadding);
        // Tables without a header return null here.
        if (header != null) {
            header.setFont(font);
        }
    }
}
