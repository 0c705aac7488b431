package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to value changes on the Proximity Spinner
 */
final class ProximityListener implements ChangeListener {

    /**
     * Owner LegsPanel
     */
    private LegsPanel owner;
    /**
     * Constructor
     * @param owner The LegsPanel
     */
    ProximityListener(final LegsPanel owner) {
        this.owner = owner;
    }

    /**
     * Callback for Proximity value change
     * @param e The fired change event
     */
    @Override
    public final void stateChanged(final ChangeEvent e) {
        // The spinner must hold Integer values, or this cast fails.
        owner.selectedLeg.setProximity((Integer) owner.proximitySpinner.getValue());
    }
}
