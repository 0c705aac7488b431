package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the regulatory fields dialog for the ticket's order; an order being amended keeps its algo
 * decision makers.
 */
final class SendActionListener implements ActionListener {
     private OrderTicketPanel owner;
     SendActionListener(OrderTicketPanel owner) { this.owner = owner; }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.sessionState.populateFromOrder(owner.orderInfo, owner.amending);
    }
}
