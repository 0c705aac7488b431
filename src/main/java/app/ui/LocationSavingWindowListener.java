/*
 * When the window is closing, stores the dialog window's current position in the selector's
 * location field. It also saves that position through ContractSelector.putSetting under the key
 * location, then disposes the window.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LocationSavingWindowListener extends WindowAdapter {
    private ContractSelector dialog;

    LocationSavingWindowListener(ContractSelector contractSelector) {
        dialog = contractSelector;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        dialog.location.setLocation(dialog.dialog.getLocation());
        ContractSelector.putSetting(dialog, "location", null, dialog.dialog.getLocation());
        dialog.dialog.dispose();
    }
}
