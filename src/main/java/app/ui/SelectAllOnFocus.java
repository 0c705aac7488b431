/*
 * Focus listener that selects the whole text of a field each time it gains focus permanently;
 * temporary focus gains are ignored.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

final class SelectAllOnFocus extends FocusAdapter {
    private JTextField owner;

    SelectAllOnFocus(JTextField owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(FocusEvent event) {
        if (!event.isTemporary()) {

            String text = this.owner.getText();
            // The text is written back through the field's own setText, so for a HintTextField an
            // empty field shows its hint again.
            this.owner.setText(text);
            this.owner.selectAll();
        }
    }
}
