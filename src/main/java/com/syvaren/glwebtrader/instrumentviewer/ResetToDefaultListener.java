/*
 * After a yes/no confirmation, copies the host's default individual settings into the owner and
 * refreshes the general settings panel. It then reloads the owner's settings and tabs. Answering
 * no or closing the dialog changes nothing.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ResetToDefaultListener implements ActionListener {

    private MarketWatchPanel2 owner;
    private JButton button;

    ResetToDefaultListener(MarketWatchPanel2 owner, JButton button) {
        super();
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int answer = JOptionPane.showConfirmDialog(button, "Are you sure you want to reset the settings to the default values?",
                "Reset to Default", JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            owner.individualSettings.apply(owner.host.getDefaultIndividualSettings());
            owner.generalSettingsPanel.refresh();
            // Row height mode is off while the settings reload and the tabs are started and
            // stopped. It is turned back on before the selected tab revalidates.
            owner.setRowHeightMode(false);
            owner.reloadSettings();
            owner.startAllTabs();
            owner.stopAllTabs();

            owner.setRowHeightMode(true);
            owner.revalidateSelectedTab();
        }
    }

}
