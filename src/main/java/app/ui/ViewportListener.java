/*
 * Calls ComponentScroller.resize whenever the scroll pane's viewport reports a change in view
 * position or size.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Resizes the scroller when the viewport changes
 *
 */
final class ViewportListener implements ChangeListener {
    private ComponentScroller owner;

    ViewportListener(ComponentScroller owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent ce) {
        this.owner.resize();
    }
}
