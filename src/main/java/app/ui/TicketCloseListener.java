package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the window of the order ticket.
 */
final class TicketCloseListener implements ActionListener {

    private final OrderTicketPanel owner;

    TicketCloseListener(final OrderTicketPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.closeWindow();
    }
}
