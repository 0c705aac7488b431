/*
 * Column header for EditableTradeTable that shows the model's column name as the tooltip and
 * places tooltips using the owning table's cell geometry.
 */
package com.syvaren.glwebtrader.tradeviewer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

final class EditableTradeTableHeader
    extends JTableHeader
{
    private static final long serialVersionUID = 670440513594328493L;

    private EditableTradeTable table;

    EditableTradeTableHeader(EditableTradeTable table, TableColumnModel columnmodel)
    {
        super(columnmodel);
        this.table = table;
    }

    @Override
    public final String getToolTipText(MouseEvent mouseevent)
    {
        Point point = mouseevent.getPoint();
        // Past the last column, getColumnIndexAtX gives -1, and returning null then shows no
        // tooltip.
        int i = columnModel.getColumnIndexAtX(point.x);
        if (i < 0)
        {
            return null;
        }
        // The view index is mapped to the model index, so the right name still shows after the
        // user drags columns into a new order.
        int j = columnModel.getColumn(i).getModelIndex();
        TableModel tablemodel = table.getModel();
        return tablemodel.getColumnName(j);
    }

    @Override
    public final Point getToolTipLocation(MouseEvent mouseevent)
    {
        // The row is looked up in the table with the header's mouse point, and the cell's corner
        // is then shifted by (-1, -2), as in the table.
        int i = table.rowAtPoint(mouseevent.getPoint());
        int j = columnAtPoint(mouseevent.getPoint());
        Rectangle rectangle = table.getCellRect(i, j, true);
        Point point = rectangle.getLocation();
        point.translate(-1, -2);
        return point;
    }
}
