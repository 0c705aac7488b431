package app.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Checks if the text field is blank fills in with the value in the associated JComboBox
 */
final class SecondsVerifier extends InputVerifier {

    /**
     * The owner LegsPanel
     */
    private LegsPanel owner;

    /**
     * The reference seconds field
     */
    private JTextField textField;

    /**
     * Constructor
     * @param owner The owner LegsPanel.
     * @param textField The reference JTextField object.
     */
    SecondsVerifier(final LegsPanel owner, final JTextField textField) {
        this.owner = owner;
        this.textField = textField;
    }

    /**
     * Fills in with the first value of the seconds combobox if the textfield is blank.
     * @param inputComponent The input component to verify.
     * @return true or false
     */
    @Override
    public final boolean verify(final JComponent inputComponent) {
        boolean result = true;
        JTextField secTextField = (JTextField) inputComponent;
        // Only an empty field triggers the fallback; a non-numeric entry is rejected in the
        // else branch.
        if(secTextField.getText().length() == 0) {
            // Revert to the first value of the combobox
            owner.secondsCombo.setSelectedIndex(0);
            textField.setText(String.valueOf(owner.secondsCombo.getSelectedItem()));
            owner.selectedLeg.setSec((Integer) owner.secondsCombo.getSelectedItem());
            // Returning false keeps focus on the field even though it has been refilled.
            result = false;
        } else {
            try {
                owner.selectedLeg.setSec(Integer.parseInt(secTextField.getText()));
            } catch (NumberFormatException e) {
                result = false;
            }
        }

        return result;
    }
}
