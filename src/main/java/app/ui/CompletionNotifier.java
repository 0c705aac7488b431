/*
 * Runs the owning task's onComplete hook; WorkerRunnable posts it with invokeLater, so the hook
 * runs on the event dispatch thread.
 */
package app.ui;

/**
 * Calls the task's completion hook
 */
final class CompletionNotifier implements Runnable {
    private WorkerRunnable worker;

    CompletionNotifier(WorkerRunnable worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        this.worker.task.onComplete();
    }
}
