/*
 * Stores each piloted-by mode chosen in the combo into the order book settings, and asks the
 * callback to update piloting only while the book is already in PILOTED mode.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderBookPilotingMode;
import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookIndividualSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PilotedByItemListener implements ItemListener {
    private OrderBookIndividualSettings settings;
    private OrderBookPanel3 callback;

    PilotedByItemListener(OrderBookPilotingPanel pilotingPanel, OrderBookIndividualSettings settings, OrderBookPanel3 callback) {
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // A combo change fires DESELECTED for the old item and SELECTED for the new one, so acting
        // only on SELECTED handles each change once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            PilotMode mode = (PilotMode) e.getItem();
            settings.setOrderBookPilotedByMode(mode);
            if (settings.getOrderBookPilotingMode() == OrderBookPilotingMode.PILOTED)
                callback.updatePiloting(true);
        }
    }
}
