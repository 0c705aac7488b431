/*
 * Filterable table for trades that shows each hovered cell's text as its tooltip, placed one pixel
 * left of and two pixels above the cell's corner. Its header is a TradeTableHeader, which shows
 * column names as tooltips.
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

final class TradeTable
    extends FilterableTable
{
    private static final long serialVersionUID = -3110645765899350178L;

    /**
     * The panel argument is not kept; the other arguments go straight to FilterableTable.
     */
    TradeTable(TradeViewerPanel panel,
        EventList list, ColumnSelectionMatcher predicate,
        TableFormat tableformat, int ai[])
    {
        super(list, predicate, tableformat, ai);
    }

    @Override
    public final String getToolTipText(MouseEvent mouseevent)
    {
        int i = rowAtPoint(mouseevent.getPoint());
        int j = columnAtPoint(mouseevent.getPoint());
        // Off the grid, either index is -1 and the tooltip text is empty.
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
        // For example, a cell at (100, 48) puts the tooltip at (99, 46).
        point.translate(-1, -2);
        return point;
    }

    @Override
    protected final JTableHeader createDefaultTableHeader()
    {
        // Replaces the default header so that header tooltips come from TradeTableHeader.
        return new TradeTableHeader(this, columnModel);
    }
}
