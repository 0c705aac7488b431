/*
 * Focus listener that selects the whole text of its field each time the field gains focus, so
 * typing replaces the existing content.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

final class SelectAllOnFocusListener extends FocusAdapter {
    private JTextField textField;

    SelectAllOnFocusListener(JTextField textField) {
        this.textField = textField;
    }

    @Override
    public final void focusGained(FocusEvent focusEvent) {
        super.focusGained(focusEvent);
        textField.setSelectionStart(0);
        textField.setSelectionEnd(textField.getText().length());
    }
}
