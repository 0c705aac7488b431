/*
 * Handles the maturity panel's clear button: it notifies the panel's account handler with null,
 * then switches off every toggle button inside the panel's row panels, searching one level of
 * nesting only.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

final class ClearButtonListener implements ActionListener
{
    private MaturityPanel panel;
    
    ClearButtonListener(final MaturityPanel maturityPanel) {
        this.panel = maturityPanel;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.panel.accountHandler.onAccountsRemoved(null);
        final Component[] components;
        for (int length = (components = this.panel.getComponents()).length, i = 0; i < length; ++i) {
            final Component p;
            if ((p = components[i]) instanceof JPanel) {
                final Component[] components2;
                for (int length2 = (components2 = ((JPanel)p).getComponents()).length, j = 0; j < length2; ++j) {
                    final Component button;
                    // setSelected changes state without firing ActionEvents, so the buttons' own
                    // toggle listeners do not run here.
                    if ((button = components2[j]) instanceof JToggleButton) {
                        ((JToggleButton)button).setSelected(false);
                    }
                }
            }
        }
    }
}
