/*
 * Copies an OrderDetailsPanel's position and size into its orderDetailsPrefs whenever the
 * component moves or is resized, and does nothing while the prefs are null.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowBoundsListener extends ComponentAdapter {

    private OrderDetailsPanel target;

    WindowBoundsListener(OrderDetailsPanel panel) {
        target = panel;
    }

    @Override
    public final void componentMoved(ComponentEvent e) {
        if (target.orderDetailsPrefs != null) {
            Point point = target.getLocation();
            // Location x goes to setDividerTop and y goes to setDividerBottom; for example, a move
            // to (120, 40) stores 120 and 40.
            target.orderDetailsPrefs.setDividerTop(point.x);
            target.orderDetailsPrefs.setDividerBottom(point.y);
        }
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        if (target.orderDetailsPrefs != null) {
            Dimension dimension = target.getSize();
            // Width goes to setColumnWidth and height goes to setRowHeight.
            target.orderDetailsPrefs.setColumnWidth(dimension.width);
            target.orderDetailsPrefs.setRowHeight(dimension.height);
        }
    }
}
