package app.ui;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps colour samples of the blotter colour settings enabled only while the check box they
 * belong to is selected.
 */
abstract class SampleEnablingChangeListener implements ChangeListener {

    final BlotterColourSettingsPanel panel;

    SampleEnablingChangeListener(BlotterColourSettingsPanel panel) {
        this.panel = panel;
    }

    /**
     * The samples governed by the check box this listener is attached to.
     */
    abstract ColourButtonPanel[] samples();

    @Override
    public final void stateChanged(ChangeEvent e) {
        // The source must be an AbstractButton, or the cast fails. Every model change (armed,
        // pressed) fires, and each one reapplies the same state.
        boolean selected = ((AbstractButton) e.getSource()).getModel().isSelected();
        // samples() is called on each event, so it should stay cheap.
        for (ColourButtonPanel sample : samples()) {
            sample.setEnabled(selected);
        }
    }
}
