/*
 * Calls the order ticket's onChange only when an item becomes selected, so a deselection does not
 * trigger it. The view argument is not kept.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeListener implements ItemListener {
    private OrderTicketPanel listener;

    ItemChangeListener(FlexTradePanel view, OrderTicketPanel listener) {
        this.listener = listener;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) this.listener.onChange();
    }
}
