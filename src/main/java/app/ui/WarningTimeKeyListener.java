/*
 * On each key release, parses the warning acknowledgement time field as an int and stores it
 * through eTicketFonts.setOrdersColumn. Empty or non-numeric text makes the field show 11, and 11
 * is stored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class WarningTimeKeyListener extends KeyAdapter {
    private ETicketSettingsPanel panel;

    WarningTimeKeyListener(final ETicketSettingsPanel settingsPanel) {
        panel = settingsPanel;
    }

    @Override public final void keyReleased(final KeyEvent keyEvent) {
        final String value = panel.warningTimeField.getText();
        int newValue;

        try {
            newValue = Integer.parseInt(value);
        }
        catch (NumberFormatException e) {
            newValue = 11;
            panel.warningTimeField.setText(String.valueOf(newValue));
        }

        panel.eTicketFonts.setOrdersColumn(newValue);
    }
}
