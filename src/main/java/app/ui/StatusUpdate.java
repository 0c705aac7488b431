/*
 * Event-thread task applying a startup status to the splash panel: when success is true it shows
 * the message in a bold label in the error color and resets the bar to 0; otherwise it logs the
 * message and exits the process with status 0.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ProcessExit;

final class StatusUpdate implements Runnable {
    private boolean success;
    private String message;
    private StartupSplashPanel panel;

    StatusUpdate(StartupSplashPanel panel, boolean success, String message) {
        this.panel = panel;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.success) {
            this.panel.statusLabel.setAlignmentX(0.0F);
            this.panel.statusLabel.setFont(Fonts.labelBold);
            this.panel.statusLabel.setForeground(StartupSplashPanel.errorColor);
            this.panel.setProgressStatus(0, this.message, true);
        } else {
            StartupSplashPanel.logger.info(this.message);
            ProcessExit.exit(0);
        }
    }
}
