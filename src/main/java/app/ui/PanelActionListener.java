/*
 * Handles actions for a ViewerMenuBar: only a click on its view settings item does anything,
 * asking the owner's viewer to show its tab.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionListener implements ActionListener {
    private ViewerMenuBar owner;

    PanelActionListener(ViewerMenuBar owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.owner.viewSettingsItem) {
            this.owner.viewer.showTab();
        }
    }
}
