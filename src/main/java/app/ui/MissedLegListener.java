package app.ui;

import com.obvevex.ostp.clientserver.order.MissedLeg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to Missed Leg type changes
 */
final class MissedLegListener implements ActionListener {

    /**
     * The owner LegsPanel
     */
    private LegsPanel owner;

    MissedLegListener(final LegsPanel owner) {
        this.owner = owner;
    }

    /**
     * Callback when the Missed Leg  changes.
     * @param e The action event
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {

        // The leg is updated first so updateMissedLegControls sees the new mode.
        owner.selectedLeg.setMissedLeg((MissedLeg) owner.missedLegCombo.getSelectedItem());
        LegsPanel.updateMissedLegControls(owner);
    }
}
