/*
 * Amend-volume popup: an integer spinner that steps one lot at a time from the order's current lot
 * count, wired to AmendVolumeAction and laid out by the base class.
 */
package app.ui;

public final class AmendVolumePanel extends AmendPanel {
    final NumericSpinner volumeField;

    public AmendVolumePanel(OrderNode orderNode) {
        super(orderNode);
        this.volumeField = new NumericSpinner(new VolumeFieldAdapter(this), "Vol");
        this.volumeField.setStep(1.0D);
        this.volumeField.setIntValue(orderNode.getOrderLots());
        amendButton.addActionListener(new AmendVolumeAction(this, orderNode));
        layoutPanel(this.volumeField, "Amend Volume");
    }
}
