/*
 * Column model for MultiSpanCellTable that refuses a move when either view index is in the table's
 * spannedIndices and repaints the header instead, so the dragged header is redrawn.
 */
package com.obvevex.ostp.swing.table.multicell;

import app.ui.VisibleColumnModel;

final class SpanColumnModel extends VisibleColumnModel
{
    private MultiSpanCellTable table;

    SpanColumnModel(MultiSpanCellTable table, boolean isHideEmpty)
    {
        super(true);
        this.table = table;
    }

    @Override
    public final void moveColumn (final int column, final int targetColumn)
    {

        if (table.spannedIndices.contains(column) ||
            table.spannedIndices.contains(targetColumn))
        {
            table.getTableHeader().repaint();
        }
        else
        {
            super.moveColumn(column, targetColumn);
        }

    }
}
