/*
 * Gives every field one fixed formatter, supplied when the factory is built.
 */
package app.ui;

import javax.swing.JFormattedTextField;

final class PriceFormatterFactory extends
        JFormattedTextField.AbstractFormatterFactory {

    private JFormattedTextField.AbstractFormatter formatter;

    PriceFormatterFactory(PriceSpinner2 spinner, JFormattedTextField.AbstractFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField field) {
        // The same instance is returned for every field and every state of the field.
        return formatter;
    }
}
