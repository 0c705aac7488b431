package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the order fields of the order ticket.
 */
final class TicketResetListener implements ActionListener {

    private final OrderTicketPanel owner;

    TicketResetListener(final OrderTicketPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.resetFields();
    }
}
