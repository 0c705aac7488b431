/*
 * Paints headers of columns that have no filter. It takes the component from the table header's
 * default renderer, and if that is a label gives it a raised bevel border and leading text
 * position. The label is then wrapped in a GridBagLayout panel that stretches it horizontally
 * across the header.
 */
package app.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

final class HeaderRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    HeaderRenderer(FilterableTable table) {
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();

        JPanel panel = new JPanel(new GridBagLayout());
        // A fresh panel is built on each call, while the label comes from the default renderer.
        Component comp = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            label.setHorizontalTextPosition(SwingConstants.LEADING);

            // The colours are this renderer's own, overriding the ones the default renderer just
            // set.
            label.setForeground(getForeground());
            label.setBackground(getBackground());

            panel.add(comp, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        return panel;
    }
}
