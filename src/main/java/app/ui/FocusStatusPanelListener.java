/*
 * Shows, raises and focuses the detached status panel frame when the Window menu's "Status Panel"
 * item is chosen.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FocusStatusPanelListener
        implements ActionListener
{
    private StatusPanelManager owner;

    FocusStatusPanelListener(final StatusPanelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // The menu item is only in the menu while the panel is detached, which is also when the
        // frame is set.
        owner.frame.setVisible(true);
        owner.frame.toFront();
        owner.frame.requestFocus();
    }

}
