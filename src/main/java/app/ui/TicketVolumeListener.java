package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts the quantity of a volume button into the order ticket.
 */
final class TicketVolumeListener implements ActionListener {

    private final OrderTicketPanel owner;
    private final int quantity;

    TicketVolumeListener(final OrderTicketPanel owner, final int quantity) {
        this.owner = owner;
        this.quantity = quantity;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.setQuantity(quantity);
    }
}
