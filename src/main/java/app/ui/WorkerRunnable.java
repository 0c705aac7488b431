package app.ui;

import javax.swing.SwingUtilities;

/**
 * Runs the task's computation in the background, then schedules its completion hook on the EDT
 */
final class WorkerRunnable implements Runnable {
    final BackgroundTask task;

    WorkerRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.storeValue(this.task.compute());
        } finally {
            // Cleared even when compute throws, so awaitResult cannot wait forever.
            this.task.worker.clearThread();
        }
        // Runs only after a normal return; a thrown exception skips onComplete.
        SwingUtilities.invokeLater(new CompletionNotifier(this));
    }
}
