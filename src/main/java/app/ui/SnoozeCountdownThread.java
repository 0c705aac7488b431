/*
 * Background countdown for AutoLogoutDialog that posts a label update each second and closes the
 * dialog when time runs out.
 */
package app.ui;

import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

final class SnoozeCountdownThread extends Thread {
    final JLabel label;
    final AutoLogoutDialog dialog;

    SnoozeCountdownThread(AutoLogoutDialog owner,
                          String s,
                          JLabel label) {
        super(s);
        this.dialog = owner;
        this.label = label;
    }

    @Override
    public final void run() {
        try {
            final Date start = new Date();
            long diff = 0;
            // Remaining time is always derived from the wall-clock start, so delays in sleep do
            // not add up over the loop.
            long timeLeft = dialog.timeoutSeconds - (new Date().getTime() - start.getTime()) / 1000;

            // Stops when a button sets result, or when timeLeft drops below zero; with 30 seconds,
            // the last pass computes -1 after about 31 seconds.
            while (timeLeft >= 0 && dialog.result == 0) { // no button pressed yet
                Thread.sleep(1000);
                diff = new Date().getTime() - start.getTime();
                timeLeft = dialog.timeoutSeconds - (diff / 1000);
                SwingUtilities.invokeLater(new CountdownLabelUpdater(this,
                        (int) timeLeft));
            }

            // Disposing the visible dialog releases the modal setVisible in showDialog with result
            // still 0.
            if (dialog.isVisible())
                dialog.dispose();
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, ends the countdown with an error log.
            AutoLogoutDialog.log.error("Error closing down frontend: " + e.getMessage());
        }
    }
}
