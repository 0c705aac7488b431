package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to value changes on the Depth Spinner
 */
final class DepthListener implements ChangeListener {

    /**
     * Owner LegsPanel
     */
    private LegsPanel owner;
    /**
     * Constructor
     * @param owner The LegsPanel
     */
    DepthListener(final LegsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(final ChangeEvent e) {
        // The spinner value must be an Integer for this cast to work.
        owner.selectedLeg.setComputedDepth((int) owner.depthSpinner.getValue());
    }
}
