/*
 * Renders each cell value as underlined HTML text in blue. The superclass render runs only to get
 * the selection-aware background, opacity and border, which are copied onto a new label built on
 * each call.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LinkCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -113994688231123332L;

    /*-----------------------------------------------------------*/
    /* Methods */
    /*-----------------------------------------------------------*/

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel select = (JLabel) super.getTableCellRendererComponent(table, "<html><u>" + value + "</u>", isSelected,
                hasFocus, row, column);

        // A fresh label per call, so the blue foreground set here never reaches the shared
        // renderer component.
        JLabel result = new JLabel("<html><u>" + value + "</u>");
        result.setOpaque(select.isOpaque());
        result.setForeground(Color.BLUE);
        result.setBackground(select.getBackground());
        result.setBorder(select.getBorder());

        return result;
    }
}
