/*
 * Mirrors the order ticket's quantity field into the leg drawer: each document insert, removal or
 * attribute change parses the text and sends a QUANTITY LegUpdate, and when owner.isUdi() is true
 * also applies the quantity to the pegged panel as a multiplier.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.LegUpdate;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates quantity whenever value of quantity field changed.
 */
final class QuantityFieldListener implements DocumentListener {

    private OrderTicketPanel owner;
    
    QuantityFieldListener(final OrderTicketPanel owner) {
        super();
        this.owner = owner;
    }

    private void updateQuantity() {
        final String orderQuantity = owner.quantityField.getText();
        // Blank text sends nothing; unparseable text such as 1,000 is logged and nothing is sent,
        // so the drawer and pegged panel keep their last quantity.
        if (Values.isNotBlank(orderQuantity)) {
            try {
                final int quantity = Integer.parseInt(orderQuantity);
                owner.drawer.update(new LegUpdate(ColumnType.QUANTITY, Integer.valueOf(
                        quantity)));
                if (owner.isUdi()) {
                    owner.peggedPanel.applyMultiplier(quantity);
                }
            } catch (final NumberFormatException e1) {
                OrderTicketPanel.log.error(e1.getMessage(), e1);
            }
        }
    }

    @Override
    public final void changedUpdate(final DocumentEvent e) {
        updateQuantity();
    }

    @Override
    public final void insertUpdate(final DocumentEvent e) {
        updateQuantity();
    }

    @Override
    public final void removeUpdate(final DocumentEvent e) {
        updateQuantity();
    }
}
