package app.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Stores the Request Quantity value, setting a blank field to 0.
 */
final class ReqQtyVerifier extends InputVerifier {

    /**
     * The owner LegsPanel
     */
    private LegsPanel owner;

    /**
     * Constructor
     * @param owner The owner LegsPanel.
     */
    ReqQtyVerifier(final LegsPanel owner) {
        this.owner = owner;
    }

    /**
     * Stores the 'Request Quantity' value in the selected Leg.
     * @param inputComponent The input component to verify.
     * @return always true
     */
    @Override
    public final boolean verify(final JComponent inputComponent) {
        JTextField txtField = (JTextField) inputComponent;
        if (txtField.getText().length() == 0) {
            // A blank or non-numeric entry is stored as 0.
            txtField.setText("0");
        }
        try {
            owner.selectedLeg.setReqQty(Integer.parseInt(txtField.getText()));
        } catch (NumberFormatException e) {
            txtField.setText("0");
            owner.selectedLeg.setReqQty(0);
        }
        return true;
    }
}
