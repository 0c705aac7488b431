/*
 * Keeps the order ticket's iceberg configuration in step with the quantity field: every document
 * insert, removal or attribute change re-parses the field text and passes the integer to
 * icebergConfig.applySize.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Passes the quantity field's value on to the iceberg configuration whenever the field changes.
 */
final class NumericFieldListener implements DocumentListener {

    private OrderTicketPanel owner;
    
    NumericFieldListener(final OrderTicketPanel owner) {
        super();
        this.owner = owner;
    }

    private void updateFromField() {
        final String s = owner.quantityField.getText();
        // Blank text is skipped; text such as 12a throws NumberFormatException, which is logged
        // and leaves the iceberg size as it was.
        if (Values.isNotBlank(s)) {
            try {
                final int q = Integer.parseInt(s);
                owner.icebergConfig.applySize(q);
            } catch (final NumberFormatException e1) {
                OrderTicketPanel.log.error(e1.getMessage(), e1);
            }
        }
    }
    
    @Override
    public final void changedUpdate(final DocumentEvent e) {
        updateFromField();
    }
    
    @Override
    public final void insertUpdate(final DocumentEvent e) {
        updateFromField();
    }
    
    @Override
    public final void removeUpdate(final DocumentEvent e) {
        updateFromField();
    }

}
