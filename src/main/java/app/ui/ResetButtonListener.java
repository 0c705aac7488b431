/*
 * Resets the mouse-trading panel: unchecks both boxes and clears HitJoinPanel selections; where
 * prefs listen on the boxes, the unchecks reach the stored settings.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetButtonListener
    implements ActionListener
{
    /**Panel whose settings are reset*/
    private MouseTradingPanel panel;
    
    ResetButtonListener(MouseTradingPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        panel.snapMouseCheckBox.setSelected(false);
        panel.settingsPanel.resetSelections();
        panel.volumeCheckBox.setSelected(false);
    }
}
