/*
 * Row header viewport whose preferred size is read from the row header table on every call, so it
 * follows font and width changes.
 */
package app.ui;

import java.awt.Dimension;

import javax.swing.JViewport;

final class RowHeaderViewport extends JViewport {
    private static final long serialVersionUID = 1L;
    private StrategyMatrix matrix;

    RowHeaderViewport(StrategyMatrix matrix) {
        this.matrix = matrix;
    }

    @Override
    public final Dimension getPreferredSize() {
        return this.matrix.rowHeaderTable.getPreferredSize();
    }
}
