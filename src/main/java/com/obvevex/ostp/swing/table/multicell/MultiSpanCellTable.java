/*
 * A table whose SpanTableModel rows are painted by MultiSpanCellTableUI, which merges runs of
 * equal values into one cell. The constructor records the columns that SpanColumnModel must not
 * move. It also makes vertical scrolling repaint the whole table. Selection changes and bounded
 * cell updates repaint only the row band they touch.
 */
package com.obvevex.ostp.swing.table.multicell;

import app.ui.BaseEventTable;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class MultiSpanCellTable extends BaseEventTable
{
    private static final long serialVersionUID = -884973856163250236L;

    /**
     * View column indices, as Integer values, that SpanColumnModel refuses to move; duplicates in
     * the constructor argument collapse to one entry.
     */
    final Set spannedIndices = new HashSet();

    public MultiSpanCellTable (final SpanTableModel model,
                               final boolean isReorderingAllowed,
                               final boolean singleSelectionAllowed,
                               final boolean isCellSelectionModeAllowed,
                               final int[] spannedColumnIndices, final JScrollPane sp)
    {
        super(model);

        for (int i = 0; i < spannedColumnIndices.length; i++)
        {
            spannedIndices.add(Integer.valueOf(spannedColumnIndices[i]));
        }

        // The UI gets the scroll pane so it can trim merged cells to the visible rows; a null pane
        // turns that trimming off.
        this.setUI(new MultiSpanCellTableUI(sp));
        this.getTableHeader().setReorderingAllowed(isReorderingAllowed);

        this.setCellSelectionEnabled(isCellSelectionModeAllowed);
        this.setRowSelectionAllowed(singleSelectionAllowed);

        // Merged cells are drawn only over their visible rows, so each vertical scroll must
        // repaint the whole table; without a scroll pane no listener is added.
        if (sp != null)
        {
            sp.getVerticalScrollBar().addAdjustmentListener(
                new AdjustmentRepaintListener(this));
        }
    }



    @Override
    public void valueChanged (final ListSelectionEvent e)
    {
        final int oldStart = e.getFirstIndex();
        final int oldEnd = e.getLastIndex();
        if ((oldStart == -1 && oldEnd == -1))
        {
            this.repaint();
        }

        // Unions every cell of the first and last changed rows; the bounding box also covers the
        // rows between, e.g. indices 2 and 5 give a full-width rectangle over rows 2 to 5.
        final Rectangle r1 = this.getCellRect(oldStart, 0, false);
        for (int i = 0, k = this.getColumnCount(); i < k; i++)
        {
            final Rectangle cellRect = this.getCellRect(oldStart, i, false);
            r1.add(cellRect);
        }
        for (int i = 0, k = this.getColumnCount(); i < k; i++)
        {
            final Rectangle cellRect = this.getCellRect(oldEnd, i, false);
            r1.add(cellRect);
        }
        this.repaint(r1.x, r1.y, r1.width, r1.height);
    }

    @Override
    protected TableColumnModel createDefaultColumnModel ()
    {
        return new SpanColumnModel(this, true);
    }

    @Override
    public void tableChanged (final TableModelEvent e)
    {
        // Only updates with a bounded row range get the narrow repaint below; inserts, deletes,
        // header and whole-table updates keep the inherited handling.
        if(e == null || e.getType() != TableModelEvent.UPDATE || 
           e.getFirstRow() == -1 || e.getLastRow() == Integer.MAX_VALUE)
        {
            super.tableChanged(e);
            return;
        }
        
        final int modelColumn = e.getColumn();
        final int firstRow = e.getFirstRow();
        final int lastRow = e.getLastRow();

        final Rectangle dirtyRegion;
        if (modelColumn == TableModelEvent.ALL_COLUMNS)
        {
            // 1 or more rows changed 
            int y = 0;
            // The top edge is the sum of the heights of the rows above firstRow, e.g. rows of
            // height 16 and firstRow 3 give y = 48.
            for (int row = 0; row < firstRow;row++)
            {
                y += this.getRowHeight(row);
            }            
            dirtyRegion = new Rectangle(0, y, this.getColumnModel()
                .getTotalColumnWidth(), 0);
        }
        else
        {
            // A cell or column of cells has changed; 
            // the model column index is converted to a view index.
            final int viewColumn = this.convertColumnIndexToView(modelColumn);
            dirtyRegion = this.getCellRect(firstRow, viewColumn, false);
        }

        // Now adjust the height of the dirty region according to the value of "lastRow".
        dirtyRegion.height = 0;
        // The height covers rows firstRow to lastRow inclusive, e.g. rows 3 to 4 at 16 pixels each
        // give 32.
        for (int row = firstRow;row <= lastRow;row++)
        {
            dirtyRegion.height += this.getRowHeight(row);
        }
        this.repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);    
    }

}
