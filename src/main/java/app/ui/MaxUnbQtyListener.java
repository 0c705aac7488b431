package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to value changes on the maxUnbalQtySpinner
 */
final class MaxUnbQtyListener implements ChangeListener {

    private LegsPanel owner;
    /**
     * Constructor
     * @param owner The LegsPanel
     */
    MaxUnbQtyListener(final LegsPanel owner) { this.owner = owner;}

    @Override
    public final void stateChanged(final ChangeEvent e) {
        // This writes the public steps field directly, and the spinner value must be an Integer.
        owner.selectedLeg.steps = (int) owner.maxUnbalQtySpinner.getValue();
    }
}
