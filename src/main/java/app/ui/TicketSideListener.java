package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Gives the order ticket the side of the side button that gets selected.
 */
final class TicketSideListener implements ItemListener {

    private final OrderTicketPanel owner;
    private final BuySell side;

    TicketSideListener(final OrderTicketPanel owner, final BuySell side) {
        this.owner = owner;
        this.side = side;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.setSide(side);
        }
    }
}
