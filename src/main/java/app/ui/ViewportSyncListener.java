/*
 * Listens to the row header viewport and copies its vertical view position into the matrix's main
 * viewport, captured at construction, so label rows stay level with price rows. The x position is
 * left alone, and equal positions skip the update.
 */
package app.ui;

import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ViewportSyncListener implements ChangeListener {
    private JViewport viewport;
    private StrategyMatrix matrix;

    ViewportSyncListener(StrategyMatrix matrix) {
        this.matrix = matrix;
        this.viewport = this.matrix.getViewport();
    }

    @Override
    public final void stateChanged(ChangeEvent ev) {
        Point point = ((JViewport) ev.getSource()).getViewPosition();
        Point point1 = this.viewport.getViewPosition();
        if (point.y != point1.y) {
            point1.y = point.y;
            this.viewport.setViewPosition(point1);
        }
    }
}
