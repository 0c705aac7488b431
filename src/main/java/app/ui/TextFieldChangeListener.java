/*
 * Calls the order ticket's onChange on every insertion into or removal from the watched document.
 * Attribute changes are ignored, and the view argument is not kept.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextFieldChangeListener implements DocumentListener {
    private OrderTicketPanel listener;

    TextFieldChangeListener(FlexTradePanel view, OrderTicketPanel listener) {
        this.listener = listener;
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        this.listener.onChange();
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        this.listener.onChange();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
    }
}
