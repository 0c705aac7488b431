package app.ui;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Volume entry field of the fast amend panel.
 */
final class VolumeField extends JTextField {
    private static final long serialVersionUID = 1L;

    /**
     * Document, initial text and column count go straight to JTextField.
     */
    VolumeField(FastAmendPanel panel, Document doc, String text, int columns) {
        super(doc, text, columns);
    }
}
