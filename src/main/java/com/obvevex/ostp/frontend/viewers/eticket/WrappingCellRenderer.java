/*
 * Draws each order table cell as a word-wrapping text area in the bold12 font with a lowered bevel
 * border, returning the same component for every cell.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.Fonts;
import app.ui.TradeDisplayBase;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public final class WrappingCellRenderer extends JTextArea
    implements TableCellRenderer
{
    private static final long serialVersionUID = 3947961157657081991L;

    public WrappingCellRenderer() {
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(Fonts.bold12);
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    }

    public final Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        // Null cells, such as the model's pending rows, render blank on white.
        if (obj == null) {
            setText("");
            setForeground(null);
            setBackground(Color.white);
        } else {
            TradeDisplayBase order = (TradeDisplayBase) obj;
            // Selection changes only the background, to the viewer's light blue; the text keeps
            // the order's colour.
            if(isSelected) {
                setForeground(order.getForeground());
                setBackground(ETicketViewer.LIGHT_BLUE);
            } else {
                setForeground(order.getForeground());
                setBackground(order.getBackground());
            }
            String s;
            // Hidden orders show no text and no tooltip.
            if(order.isVisible())
                s = order.getFormattedValue();
            else
                s = null;
            setText(s);
            setToolTipText(s);
        }
        return this;
    }
}
