/*
 * Timer task that fires at the due time and posts AutoLogoutRunnable to the Swing event thread, so
 * the dialog is built there.
 */
package app.ui;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class AutoLogoutTask extends TimerTask {
    final AutoLogoutScheduler owner;

    AutoLogoutTask(AutoLogoutScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SwingUtilities.invokeLater(new AutoLogoutRunnable(this));
    }
}
