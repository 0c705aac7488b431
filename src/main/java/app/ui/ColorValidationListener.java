/*
 * Recolours a text field's background after every document change. With no expected text, the
 * field is good when it is not blank; otherwise it is good when its trimmed text differs from the
 * expected text. All three DocumentListener callbacks delegate to changedUpdate, so inserts,
 * removals and attribute changes are handled alike.
 */
package app.ui;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ColorValidationListener implements DocumentListener {
    private String expectedText;
    private JTextField target;
    private Color goodColour;
    private Color badColour;

    ColorValidationListener(String expectedText, JTextField target, Color goodColor, Color badColor) {
        this.expectedText = expectedText;
        this.target = target;
        this.goodColour = goodColor;
        this.badColour = badColor;
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        this.changedUpdate(e);
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        this.changedUpdate(e);
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        boolean isGood = this.expectedText == null ? Values.isNotBlank(this.target.getText()) : !Values.equalsNullSafe(this.expectedText, Values.trimToNull(this.target.getText()));
        Color color = isGood ? this.goodColour : this.badColour;
        this.target.setBackground(color);
    }
}
