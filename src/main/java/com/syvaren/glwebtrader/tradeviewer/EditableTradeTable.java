/*
 * Filterable table that refuses edits on row -1, shows each cell's text as its tooltip and draws
 * that tooltip just above and to the left of the hovered cell. It installs
 * EditableTradeTableHeader as its header, so column headers show tooltips too and place them by
 * the same rule.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.ColumnSelectionMatcher;
import app.ui.FilterableTable;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.TableFormat;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

final class EditableTradeTable
    extends FilterableTable
{
    private static final long serialVersionUID = 4373853251491771778L;

    /**
     * The panel argument is not stored; the list, matcher, format and int array go straight to
     * FilterableTable.
     */
    EditableTradeTable(TradeViewerPanel panel,
        EventList list, ColumnSelectionMatcher predicate,
        TableFormat tableformat, int ai[])
    {
        super(list, predicate, tableformat, ai);
    }

    @Override
    public final boolean isCellEditable(int row, int column)
    {
        // Row -1 is what JTable reports for "no row", so it is never editable; every other row
        // defers to FilterableTable.
        if (row == -1)
        {
            return false;
        }
        else
        {
            return super.isCellEditable(row, column);
        }
    }

    @Override
    public final String getToolTipText(MouseEvent mouseevent)
    {
        int i = rowAtPoint(mouseevent.getPoint());
        int j = columnAtPoint(mouseevent.getPoint());
        // Off the grid, rowAtPoint or columnAtPoint give -1, and the tooltip text is then empty.
        if (i >= 0 && j >= 0)
        {
            Object obj = getValueAt(i, j);
            // A null cell value gives an empty tooltip text.
            return obj == null ? "" : obj.toString();
        }
        else
        {
            return "";
        }
    }

    @Override
    public final Point getToolTipLocation(MouseEvent mouseevent)
    {
        int i = rowAtPoint(mouseevent.getPoint());
        int j = columnAtPoint(mouseevent.getPoint());
        Rectangle rectangle = getCellRect(i, j, true);
        Point point = rectangle.getLocation();
        // The cell's corner moves one pixel left and two up, so a cell at (40, 32) puts the
        // tooltip at (39, 30).
        point.translate(-1, -2);
        return point;
    }

    @Override
    protected final JTableHeader createDefaultTableHeader()
    {
        return new EditableTradeTableHeader(this, columnModel);
    }
}
