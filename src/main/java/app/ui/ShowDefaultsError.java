/*
 * Runnable, queued by DefaultsListener, that shows a message dialog over the listener's panel
 * table when maturities or strikes could not be defaulted.
 */
package app.ui;

import javax.swing.JOptionPane;

final class ShowDefaultsError implements Runnable {
    private DefaultsListener listener;

    ShowDefaultsError(DefaultsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        JOptionPane.showMessageDialog(this.listener.panel.table, "Failed to default maturities/strikes");
    }
}
