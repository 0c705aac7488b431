/*
 * On each key release, parses the critical acknowledgement time field as an int and stores it
 * through eTicketFonts.setClientOrdersColumn. Empty or non-numeric text makes the field show 12,
 * and 12 is stored.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CriticalTimeKeyListener extends KeyAdapter {
    private ETicketSettingsPanel panel;
    
    CriticalTimeKeyListener(final ETicketSettingsPanel settingsPanel) {
        panel = settingsPanel;
    }
    
    @Override
    public final void keyReleased(final KeyEvent keyEvent) {
        final String value = panel.criticalTimeField.getText();
        int newValue;

        try {
            newValue = Integer.parseInt(value);
        }
        catch (NumberFormatException e) {
            newValue = 12;
            panel.criticalTimeField.setText(String.valueOf(newValue));
        }

        panel.eTicketFonts.setClientOrdersColumn(newValue);
    }
}
