/*
 * For tickets without many legs, moves the shared leg panel into the selected tab, which must be a
 * JPanel, and selects the matching leg.
 */
package app.ui;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabSelectionListener implements ChangeListener
{
    private OrderTicketPanel owner;
    private ComboPanel2 tabs;

    TabSelectionListener(ComboPanel2 owner, OrderTicketPanel dialog) {
        this.tabs = owner;
        this.owner = dialog;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (!tabs.hasManyLegs()) {
            final int index = tabs.tabs.getSelectedIndex();
            // Tab 0 holds no leg, and tab n shows leg n-1; for example, tab 2 selects leg 1. The
            // window is then repacked for the new content.
            if (index > 0) {
                ((JPanel) tabs.tabs.getSelectedComponent()).add(tabs.legPanel);
                tabs.legPanel.selectLeg(index - 1);
                owner.packWindow();
            }
        }
    }
}
