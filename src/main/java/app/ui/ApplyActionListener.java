/*
 * Handles an action on the order ticket by calling refreshState and then sendOrder, in that order,
 * on the OrderTicketPanel given at construction.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the ticket state and then sends the order.
 */
final class ApplyActionListener implements ActionListener {
    
    private OrderTicketPanel owner;
    
    ApplyActionListener(final OrderTicketPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.refreshState();
        owner.sendOrder();
    }
    
}
