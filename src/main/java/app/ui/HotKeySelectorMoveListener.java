/*
 * Keeps the selector's saved geometry in step with the screen. Each move stores the top-left
 * corner as the first and second column fields, and each resize stores the width and height, the
 * values the selector reads back when it is built.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class HotKeySelectorMoveListener extends ComponentAdapter {
    private HotKeySelector2 selector;

    HotKeySelectorMoveListener(HotKeySelector2 selector) {
        this.selector = selector;
    }

    public final void componentMoved(ComponentEvent event) {
        if (selector.settings != null) {
            Point location = selector.getLocation();
            selector.settings.setFirstColumn(location.x);
            selector.settings.setSecondColumn(location.y);
        }

    }

    public final void componentResized(ComponentEvent event) {
        if (selector.settings != null) {
            Dimension size = selector.getSize();
            selector.settings.setWidth(size.width);
            selector.settings.setHeight(size.height);
        }

    }
}
