/*
 * Closes an amend panel's popup menu on each action event. AmendPanel attaches it to the Amend
 * button after the subclass's own listener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HidePopupListener implements ActionListener {
    private AmendPanel panel;

    HidePopupListener(AmendPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.panel.popupMenu.setVisible(false);
    }
}
