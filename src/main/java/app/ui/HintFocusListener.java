/*
 * Focus handling for HintTextField. On gaining focus, the whole displayed text, hint included, is
 * selected so typing replaces it. On losing focus, an empty field gets the hint back through
 * setText, which also turns it grey.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * HintTextfield focus listener implementation
 */
final class HintFocusListener extends FocusAdapter {
    private String hint;
    private HintTextField owner;

    HintFocusListener(HintTextField owner, String hint) {
        this.owner = owner;
        this.hint = hint;
    }

    @Override
    public final void focusGained(FocusEvent event) {
        this.owner.setSelectionStart(0);
        this.owner.setSelectionEnd(this.owner.getRawText().length());
    }

    @Override
    public final void focusLost(FocusEvent event) {
        String text = this.owner.getRawText();
        if ((text == null) || (text.length() == 0))
            this.owner.setText(this.hint);
    }
}
