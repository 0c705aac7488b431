/*
 * Startup splash screen with an image area above a progress bar and a status label. Every progress
 * bar and label change goes to the Swing event thread through EdtUtil in small task objects.
 * Setters queue a task, while getValue and getMaximum wait for the value read on that thread, so
 * they can be called from any thread. beginLogin shows the user name, switches to a wait cursor
 * and starts an AppCreationWorker for the given credentials.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StartupSplashPanel extends JPanel {
    static final Logger logger = LoggerFactory.getLogger(StartupSplashPanel.class);
    private static final long serialVersionUID = -3606073005287150001L;
    static final Color errorColor = Color.RED;
    final ProgressPanel2 progressPanel = new ProgressPanel2();
    final JProgressBar progressBar = progressPanel.getProgressBar();
    final JLabel statusLabel = progressPanel.getLabel();
    final StartupHandler startupHandler;
    private final LoginPanel imagePanel;
    public StartupSplashPanel(StartupHandler startupHandler) throws MalformedURLException {
        AppUtils.requireNonNull(startupHandler);
        this.startupHandler = startupHandler;
        this.setLayout(new BorderLayout());
        // Fixed preferred size for the splash content, 600 by 450 pixels.
        this.setPreferredSize(new Dimension(600, 450));
        imagePanel = new LoginPanel();
        statusLabel.setPreferredSize(new Dimension(0, 20));
        this.add(imagePanel, BorderLayout.CENTER);
        this.add(progressPanel, BorderLayout.SOUTH);
    }

    public final void setImage(URL imageURL) {
        imagePanel.showUrl(imageURL);
    }
    public final void setMaximum(final int i) {
        EdtUtil.runOnEdt(new SetMaximumTask(this, i));
    }
    public final int getValue() {
        return ((Integer)EdtUtil.invokeAndReturn(new GetValueTask(this))).intValue();
    }
    public final int getMaximum() {
        return ((Integer)EdtUtil.invokeAndReturn(new GetMaximumTask(this))).intValue();
    }
    public final void setProgress(final int barValue, final String label) {
        // Shorthand for setProgressStatus with reset set to true.
        setProgressStatus(barValue, label, true);
    }

    public final void setProgressStatus(final int barValue, final String label, final boolean reset) {
        EdtUtil.runOnEdt(new ProgressUpdate(this, reset, barValue, label));
    }

    public final void beginLogin(final Credentials creds) {
        imagePanel.setMessage("Logging in as " + creds.getUsername() + " ......");
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        AppCreationWorker worker = new AppCreationWorker(this, creds);
        worker.execute();
    }

    public final void showShutdownMessage() {
        showStatus("The application has been shut down.", false);
    }

    public final void showStartupError(String message) {
        // A message of "timeout" gives "An application startup error was encountered, error:
        // timeout."; a blank message leaves only the first clause and the period.
        StringBuilder s = new StringBuilder("An application startup error was encountered");
        if (Values.isNotBlank(message)) {
            s.append(", error: ");
            s.append(message);
        }
        s.append(".");
        showStatus(s.toString(), true);
    }

    private void showStatus(final String message, final boolean showProgress) {
        EdtUtil.runOnEdt(new StatusUpdate(this, showProgress, message));
    }

    // true while the status label is drawn in the error color
    static boolean isShowingError(StartupSplashPanel panel) {
        // Compares by reference against errorColor, so only that exact Color instance counts.
        return panel.statusLabel.getForeground() == errorColor;
    }
}
