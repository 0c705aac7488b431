/*
 * Treats each of the four overridden print-job events (canceled, completed, failed, no more
 * events) as final. Each logs through PrintJobWatcher.LOG and then releases the watcher. Because
 * the flag is set under the watcher's monitor, awaitFinished sees it even when the event arrives
 * before waiting begins.
 */
package app.ui;

import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;

final class PrintJobWatcherListener extends PrintJobAdapter {
    private PrintJobWatcher watcher;

    PrintJobWatcherListener(PrintJobWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void printJobCanceled(PrintJobEvent pje) {
        PrintJobWatcher.LOG.info("Print Job Cancelled: " + pje);
        signalFinished();
    }

    @Override
    public final void printJobCompleted(PrintJobEvent pje) {
        PrintJobWatcher.LOG.info("Print Job Completed: " + pje);
        signalFinished();
    }

    @Override
    public final void printJobFailed(PrintJobEvent pje) {
        PrintJobWatcher.LOG.error("Print Job Failed: " + pje);
        signalFinished();
    }

    @Override
    public final void printJobNoMoreEvents(PrintJobEvent pje) {
        PrintJobWatcher.LOG.info("Print No More Events: " + pje);
        signalFinished();
    }

    /**
     * A second final event for the same job just sets the flag again and notifies.
     */
    private void signalFinished() {
        synchronized (watcher) {
            watcher.finished = true;
            watcher.notify();
        }
    }

}
