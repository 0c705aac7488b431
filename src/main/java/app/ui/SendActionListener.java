package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Submits the ticket's order through the session state, flagged as an amend when the ticket is
 * amending.
 */
final class SendActionListener implements ActionListener {
     private OrderTicketPanel owner;
     SendActionListener(OrderTicketPanel owner) { this.owner = owner; }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.sessionState.submit(owner.orderInfo, owner.amending);
    }
}
