/*
 * Keeps the regulatory field label in step with a text field, and recounts separators in the full
 * text after every insert or removal; attribute changes are ignored.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SecondaryDocumentListener implements DocumentListener {
    private TextInputField model;
    private OrderSettingsPanel owner;

    SecondaryDocumentListener(OrderSettingsPanel owner, TextInputField model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void removeUpdate(DocumentEvent documentEvent) {
        // Both handlers read the whole current text rather than the event's change, so an insert
        // and a removal behave the same.
        owner.settings.setRegulatoryFieldLabel(model.getWrappedText());
        owner.settings.countSeparators(model.getWrappedText());
    }

    @Override
    public final void insertUpdate(DocumentEvent documentEvent) {
        owner.settings.setRegulatoryFieldLabel(model.getWrappedText());
        owner.settings.countSeparators(model.getWrappedText());
    }

    @Override
    public final void changedUpdate(DocumentEvent documentEvent) {
    }
}
