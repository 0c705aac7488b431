/*
 * Keeps the order settings in step with a text field: every insert or removal passes the field's
 * full current text to firstToken and then extractSuffix.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentUpdateListener implements DocumentListener {
    private TextInputField model;
    private OrderSettingsPanel owner;

    DocumentUpdateListener(OrderSettingsPanel owner, TextInputField model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void removeUpdate(DocumentEvent documentEvent) {
        owner.settings.firstToken(model.getWrappedText());
        owner.settings.extractSuffix(model.getWrappedText());
    }

    @Override
    public final void insertUpdate(DocumentEvent documentEvent) {
        owner.settings.firstToken(model.getWrappedText());
        owner.settings.extractSuffix(model.getWrappedText());
    }

    /**
     * Attribute changes do not alter the text, so nothing is recomputed here.
     */
    @Override
    public final void changedUpdate(DocumentEvent documentEvent) {
    }
}
