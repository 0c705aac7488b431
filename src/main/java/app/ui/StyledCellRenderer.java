/*
 * Renders table cells through a delegate renderer, or through its own DefaultTableCellRenderer
 * behaviour when none is given. It then applies alignment, colours and border from a CellStyler
 * keyed by model column. Subclasses supply only the per-column alignment.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public abstract class StyledCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 7728211425558590427L;
    private final CellStyler styler;
    private final TableCellRenderer delegate;

    public StyledCellRenderer(TableCellRenderer delegate, CellStyler styler) {
        // With no delegate the renderer stands in for itself; the rendering method then calls
        // super directly, because calling through the delegate would recurse without end.
        this.delegate = delegate == null?this:delegate;
        this.styler = styler;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The component must be a JComponent, or the cast throws ClassCastException.
        JComponent component = (JComponent)(this.delegate == this
                ? super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
                : this.delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
        // The view column is turned into the model index, so styling and alignment stay with a
        // column after the user reorders columns.
        int modelColumn = table.getColumnModel().getColumn(column).getModelIndex();
        if(component instanceof DefaultTableCellRenderer) {
            int alignment = this.getColumnAlignment(modelColumn);
            ((DefaultTableCellRenderer)component).setHorizontalAlignment(alignment);
        }

        Color foreground = this.styler.getForeground(table, value, modelColumn, row);
        component.setBackground(this.styler.getBackground(table, value, modelColumn, row, isSelected));
        component.setForeground(foreground);
        // Unselected cells always get no border; the styler is asked only for selected ones.
        component.setBorder(!isSelected?null:this.styler.getBorder(table, value, modelColumn, row, isSelected));
        return component;
    }

    public abstract int getColumnAlignment(int column);
}
