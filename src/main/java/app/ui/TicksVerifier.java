package app.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Checks if the input value is blank before accepting it.
 */
final class TicksVerifier extends InputVerifier {

    /**
     * The owner LegsPanel
     */
    private LegsPanel owner;

    /**
     * The reference ticks field
     */
    private JTextField textField;

    /**
     * Constructor
     * @param owner The owner LegsPanel.
     * @param textField The reference JTextField object.
     */
    TicksVerifier(final LegsPanel owner, final JTextField textField) {
        this.owner = owner;
        this.textField = textField;
    }

    /**
     * Rejects when blank
     * @param inputComponent The input component to verify.
     * @return true if not blank, false otherwise
     */
    @Override
    public final boolean verify(final JComponent inputComponent) {
        boolean result = true;
        JTextField ticksTextField = (JTextField) inputComponent;
        // Only an empty field triggers the fallback; a non-numeric entry is rejected in the
        // else branch.
        if(ticksTextField.getText().length() == 0) {
            // Revert to the first value of the combobox
            owner.ticksCombo.setSelectedIndex(0);
            textField.setText(String.valueOf(owner.ticksCombo.getSelectedItem()));
            owner.selectedLeg.setTicks((Integer) owner.ticksCombo.getSelectedItem());
            // Returning false keeps focus on the field even though it has been refilled.
            result = false;
        } else {
            try {
                owner.selectedLeg.setTicks(Integer.parseInt(ticksTextField.getText()));
            } catch (NumberFormatException e) {
                result = false;
            }
        }

        return result;
    }
}
