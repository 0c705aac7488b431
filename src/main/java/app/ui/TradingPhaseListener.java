/*
 * Forwards each action event from the trading phase combo to the owning ticket's onPhaseChanged,
 * whatever the event's source or command.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TradingPhaseListener implements ActionListener {

    private OrderTicketPanel target;
    
    TradingPhaseListener(final TradingPhasePanel panel, final OrderTicketPanel parent) {
        target = parent;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        target.onPhaseChanged();
    }
}
