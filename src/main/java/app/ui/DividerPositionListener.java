/*
 * Remembers the split pane's divider position while its right component is visible, so
 * DetailsRefresher can restore that position later.
 */
package app.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerPositionListener implements PropertyChangeListener {
	private TreeContext frame;
	DividerPositionListener(final TreeContext frame) {
		this.frame=frame;
	}
    @Override
    public final void propertyChange(final PropertyChangeEvent evt) {
        // Moves made while the right side is hidden are ignored, so the last visible position is
        // kept.
        if (frame.contentSplitPane.getRightComponent().isVisible()) {
            frame.dividerLocation=(Integer) evt.getNewValue();
        }
    }
}
