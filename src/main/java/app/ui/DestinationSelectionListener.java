package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Tells the destination panel's listener when another destination is selected.
 */
final class DestinationSelectionListener implements ItemListener {

    private final TopPanelListener listener;

    DestinationSelectionListener(final TopPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new, so the
        // listener is told once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            listener.onSelectionChanged();
        }
    }
}
