/*
 * Runs application startup on a SwingWorker background thread, then decides on the event thread
 * whether the splash window closes. createApplication calls the owner's startup handler and marks
 * the bar finished unless an error is already showing. Any exception becomes a log entry, an error
 * on the panel and a dialog, and done then disposes the window or keeps it open.
 */
package app.ui;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class AppCreationWorker extends SwingWorker<Void, String> {
    private final Credentials request;
    final StartupSplashPanel owner;

    public AppCreationWorker(StartupSplashPanel owner, Credentials request) {
        this.owner = owner;
        AppUtils.requireNonNull(request);
        this.request = request;
    }

    private Void createApplication() {
        Stopwatch stopwatch = (new Stopwatch()).start();

        try {
            this.owner.startupHandler.runStartup(this.request, this.owner);
            // Skips the "Finished" status when startup has already put the panel into its error
            // state, so the error text is not overwritten.
            if (!StartupSplashPanel.isShowingError(this.owner)) {
                this.owner.setProgressStatus(this.owner.progressBar.getMaximum(), "Finished", true);
            }
        } catch (Exception e) {
            String msg = "Error starting application: " + e.getMessage();
            StartupSplashPanel.logger.error(msg, e);
            this.owner.showStartupError(e.getMessage());
            // The dialog is queued onto the event dispatch thread because this method runs on the
            // worker thread.
            SwingUtilities.invokeLater(new LoginErrorDialogTask(this, msg, e));
        }

        StartupSplashPanel.logger.info("App creation took " + stopwatch.stop().formatElapsed());
        return null;
    }

    @Override
    public final void done() {
        // With an error showing, the window stays open and the panel's cursor is cleared so it
        // inherits its parent's; otherwise the whole window is disposed. The beep sounds in both
        // cases.
        if (StartupSplashPanel.isShowingError(this.owner)) {
            this.owner.setCursor(null);
        } else {
            SwingUtilities.getWindowAncestor(this.owner).dispose();
        }

        Toolkit.getDefaultToolkit().beep();
    }

    @Override
    public final Void doInBackground() {
        return this.createApplication();
    }
}
