/*
 * Forwards every state change of the work-leg checkbox to onModeChanged on each registered
 * listener, passing its current tick, so the panel redoes its bounds layout; Swing also fires
 * change events for press and rollover, so one click can trigger several calls.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class WorkLegChangeListener implements ChangeListener  {
    
    private ComboPanel panel;
    
    WorkLegChangeListener(ComboPanel owner) {
        this.panel = owner;
    }
    
    @Override
    public final void stateChanged(final ChangeEvent e) {
        for (ComboListener listener : this.panel.listeners) {
            listener.onModeChanged(this.panel.workLegCheckBox.isSelected());
            if(this.panel.workLegCheckBox.isSelected()) {
                ComboMode mode = ComboMode.STALKER_MODE;
            } else {
                ComboMode mode = ComboMode.SNIPER_MODE;
            }
        }
    }

}
