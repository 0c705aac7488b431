/*
 * Item listener that enables the given spinner when the watched item becomes selected and disables
 * it on any other state change.
 */
package ladder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSpinner;

final class SpinnerToggleListener implements ItemListener
{
    private JSpinner spinner;
    
    SpinnerToggleListener(LadderSettingsPanel2 ladderSettingsPanel2, JSpinner spinner)
    {
        this.spinner = spinner;
    }
    
    @Override
    public final void itemStateChanged(ItemEvent evt)
    {
        spinner.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
    }
}
