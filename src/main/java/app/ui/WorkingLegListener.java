package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the change in value  of the Working Leg Checkbox in the LegsPanel
 */
final class WorkingLegListener implements ChangeListener {

    /**
     * The owner LegsPanel
     */
    private LegsPanel owner;

    /**
     * Constructor
     * @param owner The owner LegsPanel
     */
    WorkingLegListener(final LegsPanel owner) {
        this.owner = owner;
    }

    /**
     * Callback when the change of state is fired. Sets the 'enabled' property of the proximity
     * and threshold components to the checkbox's selection state.
     * @param e The change event
     */
    @Override
    public final void stateChanged(final ChangeEvent e) {
        // The proximity spinner and threshold combo are enabled together, following the checkbox
        // state.
        owner.proximitySpinner.setEnabled(owner.workingLegCheckBox.isSelected());
        owner.cxlWlThresholdCombo.setEnabled(owner.workingLegCheckBox.isSelected());
    }

}
