/*
 * Supplies cell colours and a selection border for table cells. Each colour comes first from a
 * per-cell hook and, when that returns null, from a per-row hook. The final CellStyler methods fix
 * that lookup order, and subclasses fill in only the hooks. Selected cells get a darker background
 * when highlighting is on, plus a two-line border along the top and bottom edges.
 */
package app.ui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

public abstract class AbstractCellStyler implements CellStyler {
    /**
     * Top and bottom are 1 pixel, left and right are 0, so both matte borders draw only horizontal
     * lines; one instance is shared by both borders.
     */
    private final Insets cellInsets = new Insets(1, 0, 1, 0);

    @Override
    public final Border getBorder(JTable table, Object value, int column, int row, boolean selected) {
        if(!selected) {
            return null;
        } else {
            // CompoundBorder puts its first argument outside, so each edge shows a light outermost
            // pixel row with a dark row just inside it.
            return !this.isBorderEnabled()?null:new CompoundBorder(new MatteBorder(this.cellInsets, this.getLightColor()), new MatteBorder(this.cellInsets, this.getDarkColor()));
        }
    }

    protected boolean isBorderEnabled() {
        return true;
    }

    protected Color getLightColor() {
        return Color.WHITE;
    }

    protected Color getDarkColor() {
        return Color.BLACK;
    }

    @Override
    public final Color getForeground(JTable table, Object value, int column, int row) {
        Color foreground;
        if((foreground = this.getCellForeground(table, value, column, row)) == null) {
            foreground = this.getRowForeground(table, row);
        }

        return foreground;
    }

    @Override
    public final Color getBackground(JTable table, Object value, int column, int row, boolean selected) {
        Color background;
        if((background = this.getCellBackground(table, value, column, row)) == null) {
            background = this.getRowBackground(table, row);
        }

        // Darkening is applied after the cell/row fallback, so it works on whichever colour was
        // chosen.
        if(selected && this.isHighlightSelected()) {
            background = CellRenderer.darken(background);
        }

        return background;
    }

    protected abstract boolean isHighlightSelected();

    protected abstract Color getCellForeground(JTable table, Object value, int column, int row);

    protected abstract Color getRowForeground(JTable table, int row);

    protected abstract Color getCellBackground(JTable table, Object value, int column, int row);

    protected abstract Color getRowBackground(JTable table, int row);
}
