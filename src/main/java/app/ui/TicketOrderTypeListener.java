package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Tells the order ticket that another order type or modality was selected.
 */
final class TicketOrderTypeListener implements ItemListener {

    private final OrderTicketPanel owner;

    TicketOrderTypeListener(final OrderTicketPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.onOrderTypeChanged(e.getSource());
        }
    }
}
