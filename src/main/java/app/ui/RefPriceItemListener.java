package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Notifies the order ticket when the reference price selection changes.
 */
final class RefPriceItemListener implements ItemListener {

    private OrderTicketPanel parent;

    RefPriceItemListener(final LinkedTacticsPanel panel, final OrderTicketPanel parent) {
        this.parent = parent;
    }

    @Override
    public final void itemStateChanged(final ItemEvent evt) {
        // Every item event triggers onChange, so a single selection change reports twice, once for
        // deselect and once for select.
        parent.onChange();
    }
}
