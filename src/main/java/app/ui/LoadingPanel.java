/*
 * Runs a DataLoadWorker to fill a shared row list and shows progress, outcome and a Cancel/Reload
 * button at the bottom of a parent panel. loadRows starts the load and returns the list at once;
 * it stays empty until the worker's done step adds the events. The worker calls back showStatus
 * and reset, and ReloadActionListener uses the button text to choose between cancelling and
 * reloading.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadingPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    static final Logger logger = LoggerFactory.getLogger(LoadingPanel.class);
    final JProgressBar progressBar = new JProgressBar();
    private SwingWorker worker;
    final EventList rows = new BasicEventList<Object>();
    final JButton cancelButton = new JButton("Cancel");
    private final OrderDataSource dataSource;
    private final String loadingMessage;

    public LoadingPanel(final JPanel parent, final OrderDataSource dataSource, final String loadingMessage) {
        super(new BorderLayout());
        this.dataSource = dataSource;
        this.loadingMessage = loadingMessage;
        this.add(this.progressBar, "Center");
        this.add(this.cancelButton, "East");
        this.cancelButton.addActionListener(new ReloadActionListener(this));
        this.progressBar.setIndeterminate(true);
        this.progressBar.setStringPainted(true);
        parent.add(this, "South");
    }

    final void startLoading() {
        // A replaced worker still runs its done step and takes the cancellation path.
        if (this.worker != null && !this.worker.isDone()) {
            this.worker.cancel(true);
        }
        this.worker = new DataLoadWorker(this, this.loadingMessage, this.dataSource);
        this.worker.execute();
        ExchangeContext.armTimeout(this.worker, 300);
    }

    public final void cancelLoading() {
        // Needs startLoading to have run, since worker is only assigned there.
        this.worker.cancel(true);
    }

    public final EventList loadRows() {
        this.startLoading();
        return this.rows;
    }

    final void reset() {
        this.rows.clear();
        this.dataSource.clearEvents();
    }

    final void showStatus(final String text, final Color fore) {
        this.progressBar.setForeground(fore);
        this.progressBar.setIndeterminate(false);
        // A full, determinate bar lets the status text and colour show in place of the animation.
        this.progressBar.setValue(100);
        this.progressBar.setString(text);
        // This label is what ReloadActionListener reads to switch from cancelling to reloading.
        this.cancelButton.setText("Reload");
    }
}
