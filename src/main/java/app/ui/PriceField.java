package app.ui;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Price entry field of the fast amend panel.
 */
final class PriceField extends JTextField {
    private static final long serialVersionUID = 1L;

    PriceField(FastAmendPanel panel, Document doc, String text, int columns) {
        // A null document makes JTextField create its default one; non-null text replaces what the
        // document holds.
        super(doc, text, columns);
    }
}
