package app.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Checks that the Cancel Working Leg Threshold value is lower than the Request Quantity value.
 */
final class CxlWlVerifier extends InputVerifier {

    /**
     * The owner LegsPanel
     */
    private LegsPanel owner;

    /**
     * The reference reqQty
     */
    private JTextField textField;

    /**
     * Constructor
     *
     * @param owner     The owner LegsPanel.
     * @param textField The reference JTextField object.
     */
    CxlWlVerifier(final LegsPanel owner, final JTextField textField) {
        this.owner = owner;
        this.textField = textField;
    }

    /**
     * Check that the Cancel Working Leg Threshold value is lower than the reference reqQty.
     * @param inputComponent The input component to verify.
     * @return always true
     */
    @Override
    public final boolean verify(final JComponent inputComponent) {
        JTextField cxlWlTextField = (JTextField) inputComponent;

        String cxlWL = cxlWlTextField.getText();
        String reqQty = textField.getText();

        // Don't proceed if either of the fields are empty
        boolean result = true;
        // Both fields must be filled in; a blank in either one fails the check.
        if (!Values.isNotBlank(cxlWL) || !Values.isNotBlank(reqQty)) {
            result = false;
        } else {
            // A non-numeric entry fails the check.
            try {
                int cxlWLInt = Integer.parseInt(cxlWL);
                int reqQtyInt = Integer.parseInt(reqQty);
                // With a quantity of 0 only a threshold of 0 passes. Otherwise the threshold must be
                // strictly lower, so quantity 5 accepts 0 to 4.
                result = ((reqQtyInt == 0) ? ((cxlWLInt == 0) ? true : false) : (cxlWLInt < reqQtyInt));
            } catch (NumberFormatException e) {
                result = false;
            }
        }

        if (result) {
            owner.selectedLeg.setCxlWLThreshold(Integer.parseInt(cxlWlTextField.getText()));
        } else {
            ContextHolder.getContext().openDialog("Error", "cxl wl threshold is a numeric value that must be lower than Req.Qty value.", false);
            // A failed value is reset to 0 and the leg keeps its previous threshold.
            cxlWlTextField.setText("0");
        }
        // Returning true always lets focus leave the field, even after an error.
        return true;
    }
}
