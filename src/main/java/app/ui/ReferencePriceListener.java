/*
 * Forwards every item change of the reference price combo to the owning ticket's
 * onReferencePriceChanged.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ReferencePriceListener implements ItemListener {
    // ==================== Instance Data ====================
    private PanelWidget panel;

    // ==================== Constructor ====================
    ReferencePriceListener(PanelWidget panel) {
        this.panel = panel;
    }

    // ==================== Instance Methods ====================
    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        // JComboBox fires one event for the deselected item and one for the selected item, so each
        // change reaches the ticket twice.
        panel.context.onReferencePriceChanged();
    }
}
