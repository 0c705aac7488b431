/*
 * Paints a table cell by cell, as BasicTableUI does, but stretches each cell over the row range
 * that SpanTableModel reports for its column, or over the whole row for SpanMarker elements. paint
 * turns the clip into a row and column range, draws the grid lines first and the cells second. A
 * merged rectangle, which also covers the gaps between its rows, is therefore painted after the
 * lines inside it. Tall merged labels get their text wrapped into HTML lines through a
 * StringBuilder reused across calls. The inherited rendererPane is emptied after each range is
 * painted.
 */
package com.obvevex.ostp.swing.table.multicell;

import app.ui.AppUtils;
import app.ui.Values;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table UI that paints consecutive cells of a column holding equal values as
 * one merged cell and leaves out the horizontal grid lines between them.<br>
 * <br>
 * Rows whose element implements {@link SpanMarker} are painted as one cell
 * spanning all columns.
 */
public class MultiSpanCellTableUI extends  BasicTableUI
{
    /**
     * Null turns off trimming merged cells to the visible rows.
     */
    private final JScrollPane scrollPane;

    /**
     * Scratch buffer for wrapped label text, cleared at the start of each use.
     */
    private final StringBuilder htmlBuilder = new StringBuilder();

    public MultiSpanCellTableUI (final JScrollPane sp)
    {
        scrollPane = sp;
    }

    @Override
    public void paint (final Graphics g, final JComponent c)
    {
        final Rectangle clip = g.getClipBounds();
        final Rectangle bounds = table.getBounds();

        // The clip is in the table's own coordinates, so the table's position within its parent is
        // dropped before the intersection test.
        bounds.y = 0;
        bounds.x = 0;
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 ||
                !bounds.intersects(clip))
        {
            return;
        }

        /*
         * The +-1's below are necessary because the clipping area is *below* the x+width
         * and y+height pixels
         */
        // calc the rows and columns that contain the clip area
        final Point p1 = clip.getLocation();
        final Point p2 =
                new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);

        int rmin = table.rowAtPoint(p1);
        int rmax = table.rowAtPoint(p2);
        // A corner outside the rows, e.g. a clip reaching below the last row, falls back to the
        // first or last row.
        if (rmin == -1)
        {
            rmin = 0;
        }
        if (rmax == -1)
        {
            rmax = table.getRowCount() - 1;
        }

        // In right-to-left tables the leftmost pixel belongs to the highest column index, so the
        // two corners swap roles for columns.
        final boolean ltr = table.getComponentOrientation().isLeftToRight();

        int cmin = table.columnAtPoint(ltr ? p1 : p2);
        int cmax = table.columnAtPoint(ltr ? p2 : p1);
        if (cmin == -1)
        {
            cmin = 0;
        }
        if (cmax == -1)
        {
            cmax = table.getColumnCount() - 1;
        }

        // Grid lines come first and cells second, so merged cells paint after the lines they
        // cover.
        paintGridLines(g, rmin, rmax, cmin, cmax);
        paintCellRange(g, rmin, rmax, cmin, cmax);
    }

    private void paintCell (final Graphics g, Rectangle cellRect, final int row,
                            final int column)
    {
        table.getValueAt(row, column);

        // The table model must be a SpanTableModel; span lookups here use the view column index.
        final SpanTableModel model = (SpanTableModel) table.getModel();
        final Object re = model.getElementAt(row);
        final int[] range = model.getSpanRange(column, row);

        Rectangle mergeRange = null;
        Rectangle oldRect = null;
        boolean spans = false;

        // A SpanMarker row is drawn as one rectangle from the first to the last view column; every
        // column of that row paints this same rectangle.
        if (re instanceof SpanMarker)
        {
            spans = table.isCellSelected(row, column);
            final int[] ranges = new int[2];
            ranges[0] = 0;
            ranges[1] = table.getColumnCount() - 1;

            oldRect = table.getCellRect(row, ranges[0], false);
            mergeRange =
                    oldRect.union(table.getCellRect(row, ranges[1], false));
        }
        else if (range != null && range[0] != range[1])
        {
            // ensure that spanning cell will repaint its visible range when
            // the start or end cell is scrolled out of visible range
            if (scrollPane != null)
            {
                // Shrinks the range from the bottom, then from the top, to its visible rows, e.g.
                // span 3 to 10 with rows 0 to 5 visible becomes 3 to 5, and it never drops below
                // one row; getSpanRange returns a fresh array, so the cache is untouched.
                while (!AppUtils.isRowVisible(table, range[1]) &&
                        range[0] < range[1])
                {
                    range[1]--;
                }
                while (!AppUtils.isRowVisible(table, range[0]) &&
                        range[0] < range[1])
                {
                    range[0]++;
                }
            }

            // oldRect is the single start cell, and mergeRange unions it with the end cell to
            // cover the rows and gaps between; single-row ranges and columns without cached spans
            // skip this branch and paint their own cell.
            oldRect = table.getCellRect(range[0], column, false);
            mergeRange =
                    oldRect.union(table.getCellRect(range[1], column, false));
        }
        
        final TableCellRenderer renderer = table.getCellRenderer(row, column);
        final Component comp = table.prepareRenderer(renderer, row, column);

        if (oldRect != null)
        {

            cellRect = mergeRange;
            // wrap the label text into HTML lines when the merged cell is taller than a single cell
            if (comp instanceof JLabel && cellRect.height != oldRect.height)
            {
                final JLabel label = (JLabel) comp;
                final String text = label.getText();
                Font font = label.getFont();
                // A label with neither its own font nor a parent is added to rendererPane to read
                // a font from it; the font only decides whether wrapping happens, while widths are
                // measured with the Graphics font.
                if (font == null && label.getParent() == null)
                {
                    rendererPane.add(comp);
                    font = rendererPane.getFont();
                }
                // Null text, a missing font and text already starting with <HTML> are left as they
                // are.
                final boolean htmlDisabled = text == null ||
                        Values.startsWithIgnoreCase(text, "<HTML>", true) ||
                        font == null;
                if (!htmlDisabled)
                {
                    final StringBuilder sb = htmlBuilder;
                    sb.setLength(0);
                    sb.append(label.getText());

                    final FontMetrics fontMetrics =
                            g.getFontMetrics(g.getFont());
                    final int cellWidth = (int) cellRect.getWidth();

                    // Grows the substring from start to i until it reaches the cell width less 5
                    // pixels, then turns its last space into <BR>, and the next line starts after
                    // the tag and any spaces. E.g. for "one two three", once "one two th" is too
                    // wide, the space at 7 becomes <BR>, giving "one two<BR>three" with the next
                    // start at 11. A line with no space is never broken.
                    for (int i = 0, start = 0; i < sb.length(); i++)
                    {
                        if (i <= 0)
                            continue;

                        final String sub = sb.substring(start, i + 1);
                        if (fontMetrics.stringWidth(sub) >= cellWidth - 5)
                        {
                            final int lastspc = sub.lastIndexOf(" ");
                            if (lastspc >= 0)
                            {
                                sb.deleteCharAt(start + lastspc);
                                sb.insert(start + lastspc, "<BR>");
                                // i is moved past the inserted tag and never lands before the new
                                // line start.
                                i = i + 4;
                                int nextStart = start + lastspc + 4;
                                while (nextStart < sb.length() &&
                                        sb.charAt(nextStart) == ' ')
                                    nextStart++;
                                i = Math.max(nextStart, i);
                                start = nextStart;
                            }
                        }
                    }
                    label.setText("<HTML>" + sb.toString());
                }
            }

            if (spans)
            {
                final Component plain = table.prepareRenderer(renderer, row, column);
                comp.setBackground(plain.getBackground());
                comp.setForeground(plain.getForeground());
            }

            // Paints the merged rectangle in place of the cell rectangle passed in.
            this.rendererPane.paintComponent(g, comp, table,
                    cellRect.x, cellRect.y,
                    cellRect.width, cellRect.height,
                    true);
        }
        else
        {
            this.rendererPane.paintComponent(g, comp, table,
                    cellRect.x, cellRect.y,
                    cellRect.width, cellRect.height,
                    true);
        }
    }

    /**
     * Paints each cell of the range except the dragged column, stepping x by the full column width
     * while drawing each cell columnMargin narrower. It then paints the dragged column, shifted by
     * the header's drag distance, over a cleared slot.
     */
    private void paintCellRange (final Graphics g, final int startRow,
                                 final int endRow, final int startColumn,
                                 final int endColumn)
    {
        final boolean ltr = table.getComponentOrientation().isLeftToRight();

        final JTableHeader header = table.getTableHeader();
        final TableColumn draggedColumn =
                header == null ? null : header.getDraggedColumn();

        int columnMargin = 0;
        final TableColumnModel cm = table.getColumnModel();
        columnMargin = cm.getColumnMargin();

        if (ltr)
        {
            for (int row = startRow; row <= endRow; row++)
            {
                Rectangle cellRect =
                        table.getCellRect(row, startColumn, false);

                for (int column = startColumn; column <= endColumn; column++)
                {
                    final TableColumn aColumn = cm.getColumn(column);
                    final int w = aColumn.getWidth();
                    cellRect.width = w - columnMargin;

                    if (aColumn != draggedColumn)
                    {
                        paintCell(g, cellRect, row, column);
                    }
                    cellRect.x += w;
                }
            }
        }
        else
        {
            // Right to left, the start column is the rightmost, so x moves left by each following
            // column's width.
            for (int row = startRow; row <= endRow; row++)
            {
                Rectangle cellRect =
                        table.getCellRect(row, startColumn, false);

                TableColumn aColumn = cm.getColumn(startColumn);
                if (aColumn != draggedColumn)
                {
                    cellRect.width = aColumn.getWidth() - columnMargin;
                    paintCell(g, cellRect, row, startColumn);
                }

                for (int column = startColumn + 1; column <= endColumn; column++)
                {
                    aColumn = cm.getColumn(column);
                    final int w = aColumn.getWidth();
                    cellRect.width = w - columnMargin;
                    cellRect.x -= w;

                    if (aColumn != draggedColumn)
                    {
                        paintCell(g, cellRect, row, column);
                    }
                }
            }
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null)
        {
            final int draggedColumnIndex =
                    viewIndexForColumn(draggedColumn);

            final Rectangle dragCellRange =
                    table.getCellRect(startRow, draggedColumnIndex, true)
                            .union(table.getCellRect(endRow,
                                    draggedColumnIndex, true));

            // The column's original slot is filled with the parent's background and the shifted
            // slot with the table background; the table must have a parent here.
            g.setColor(table.getParent().getBackground());
            g.fillRect(dragCellRange.x, dragCellRange.y, dragCellRange.width,
                    dragCellRange.height);

            dragCellRange.x += header.getDraggedDistance();

            g.setColor(table.getBackground());
            g.fillRect(dragCellRange.x, dragCellRange.y, dragCellRange.width,
                    dragCellRange.height);

            if (table.getShowVerticalLines())
            {
                g.setColor(table.getGridColor());
                final int x1 = dragCellRange.x;
                final int y1 = dragCellRange.y;
                final int x2 = x1 + dragCellRange.width - 1;
                final int y2 = y1 + dragCellRange.height - 1;
                g.drawLine(x1 - 1, y1, x1 - 1, y2);
                g.drawLine(x2, y1, x2, y2);
            }

            // Each dragged cell is repainted at the shifted x and given its own bottom grid line,
            // since the shifted slot was just cleared; here every row gets a line, whatever its
            // spans.
            for (int row = startRow; row <= endRow; row++)
            {
                Rectangle cellRect =
                        table.getCellRect(row, draggedColumnIndex,
                                false);
                cellRect.x += header.getDraggedDistance();

                paintCell(g, cellRect, row, draggedColumnIndex);

                if (table.getShowHorizontalLines())
                {
                    g.setColor(table.getGridColor());
                    cellRect =
                            table.getCellRect(row, draggedColumnIndex, true);
                    cellRect.x += header.getDraggedDistance();
                    final int x1 = cellRect.x;
                    final int y1 = cellRect.y;
                    final int x2 = x1 + cellRect.width - 1;
                    final int y2 = y1 + cellRect.height - 1;
                    g.drawLine(x1, y2, x2, y2);
                }
            }
        }

        // Drops the renderer components added while painting, including a label added in paintCell
        // for its font.
        rendererPane.removeAll();
    }

    /*
     * Returns the view index of the given column, or -1 if it is not in the
     * column model.
     */
    private int viewIndexForColumn (final TableColumn aColumn)
    {
        final TableColumnModel cm = table.getColumnModel();
        for (int column = 0; column < cm.getColumnCount(); column++)
        {
            if (cm.getColumn(column) == aColumn)
            {
                return column;
            }
        }
        return -1;
    }

    /*
     * Paints the grid lines of the given row and column range. Horizontal
     * lines are only drawn below the last row of a span.
     */
    private void paintGridLines (final Graphics g, final int rmin,
                                 final int rmax, final int cmin, final int cmax)
    {
        g.setColor(table.getGridColor());

        final Rectangle minCell = table.getCellRect(rmin, cmin, true);
        final Rectangle maxCell = table.getCellRect(rmax, cmax, true);
        final Rectangle damagedArea = minCell.union(maxCell);

        if (table.getShowHorizontalLines())
        {
            final TableColumnModel cm = table.getColumnModel();
            // y1 starts at the top of rmin; adding each row's height gives that row's bottom edge,
            // and the line goes on its last pixel.
            int y1 = damagedArea.y;

            // for each row ...
            for (int row = rmin; row <= rmax; row++)
            {
                y1 += table.getRowHeight(row);
                int x1 = damagedArea.x;
                // for each column ...
                for (int column = cmin; column <= cmax; column++)
                {
                    final int w = cm.getColumn(column).getWidth();
                    
                    // only draw the horizontal line if the row ends the span
                    SpanTableModel model = (SpanTableModel) this.table.getModel();
                    // isSpanStart is true for the last row of a cached range and for columns
                    // without cached spans, e.g. for a span of rows 2 to 4 only row 4 gets a line.
                    if (model.isSpanStart(column, row))
                    {
                        // draw
                        g.drawLine(x1, y1 - 1, x1 + w - 1, y1 - 1);
                    }

                    x1 += w;
                }
            }
        }
        if (table.getShowVerticalLines())
        {
            final TableColumnModel cm = table.getColumnModel();
            // Vertical lines run from y 0 to the bottom of the damaged rows.
            final int tableHeight = damagedArea.y + damagedArea.height;
            int x1;
            if (table.getComponentOrientation().isLeftToRight())
            {
                x1 = damagedArea.x;
                for (int column = cmin; column <= cmax; column++)
                {
                    final int w = cm.getColumn(column).getWidth();
                    x1 += w;
                    // Left to right, each line sits on the last pixel of its column.
                    g.drawLine(x1 - 1, 0, x1 - 1, tableHeight - 1);
                }
            }
            else
            {
                // Right to left the walk starts at the right edge: columns cmin to cmax - 1 get a
                // line on the pixel left of their left edge, and the leftmost column, cmax, gets
                // one on its left edge.
                x1 = damagedArea.x + damagedArea.width;
                for (int column = cmin; column < cmax; column++)
                {
                    final int w = cm.getColumn(column).getWidth();
                    x1 -= w;
                    g.drawLine(x1 - 1, 0, x1 - 1, tableHeight - 1);
                }
                x1 -= cm.getColumn(cmax).getWidth();
                g.drawLine(x1, 0, x1, tableHeight - 1);
            }
        }
    }
}
