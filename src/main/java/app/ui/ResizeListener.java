/*
 * Calls ComponentScroller.resize whenever the scrolled view component changes size, so the pane's
 * preferred height follows the content.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {
    private ComponentScroller owner;

    ResizeListener(ComponentScroller owner) {
        this.owner = owner;
    }

    @Override
    public final void componentResized(ComponentEvent ce) {
        this.owner.resize();
    }
}
