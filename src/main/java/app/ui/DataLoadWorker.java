/*
 * Loads the data source's events on a background thread for a LoadingPanel, showing its message on
 * the progress bar while running. On the Swing event thread it then appends the result to the
 * panel's rows and reports finish, cancellation or failure.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import java.awt.Color;
import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.SwingWorker;

final class DataLoadWorker extends SwingWorker {
    private String message;
    private OrderDataSource dataSource;
    private LoadingPanel panel;

    DataLoadWorker(final LoadingPanel panel, final String message, final OrderDataSource dataSource) {
        this.panel = panel;
        this.message = message;
        this.dataSource = dataSource;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected final void process(final List chunks) {
        // Chunk contents are ignored; any publish just shows the loading message.
        this.panel.progressBar.setString(this.message);
    }

    @Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
    protected final void done() {
        try {
            // get() rethrows cancellation, interruption, or a failure in getEvents wrapped in an
            // ExecutionException, which lands in the last catch.
            final EventList events = (EventList) this.get();
            // Rows are added only when Values.isNotEmpty passes; the status reads Finished either
            // way.
            if (Values.isNotEmpty(events)) {
                this.panel.rows.addAll(events);
            }
            this.panel.showStatus("Finished", Color.GREEN.darker());
        } catch (CancellationException e) {
            this.panel.showStatus("Loading data cancelled or timed out", Color.RED);
            // Each failure path clears the panel's rows and the data source's events, so a later
            // Reload starts empty.
            this.panel.reset();
            LoadingPanel.logger.error("Loading data cancelled or timed out", e);
        } catch (InterruptedException e2) {
            this.panel.showStatus("Loading data interrupted", Color.RED);
            this.panel.reset();
            LoadingPanel.logger.error("Loading data interrupted", e2);
        } catch (Exception e3) {
            this.panel.showStatus("Error occured while loading data", Color.RED);
            this.panel.reset();
            LoadingPanel.logger.error("Error occured while loading data", e3);
        }
    }

    @Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
    protected final Object doInBackground() throws RemoteException {
        // Publishes an empty chunk only to make process run on the event thread.
        this.publish(new String[0]);
        return this.dataSource.getEvents();
    }
}
