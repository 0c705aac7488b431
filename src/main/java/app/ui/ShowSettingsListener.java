/*
 * Turns any action event into a showSettings property change on the selector, passing 0 as the old
 * value and 1 as the new value so that the two values differ.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowSettingsListener implements ActionListener {
    private ContractSelector dialog;

    ShowSettingsListener(ContractSelector contractSelector) {
        dialog = contractSelector;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.firePropertyChange("showSettings", 0, 1);
    }
}
