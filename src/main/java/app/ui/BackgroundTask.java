/*
 * Runs compute on a background thread at the lowest priority (1) and hands the result back. The
 * constructor wraps the task in a WorkerRunnable. Once start launches it, the worker stores the
 * value, clears the ThreadHolder and posts onComplete to the event dispatch thread. awaitResult
 * joins until the holder is cleared, and both threads reach the value through synchronized
 * accessors.
 */
package app.ui;

/**
 * BackgroundTask class. Provides a generic means to put compute methods into background threads.
 */
public abstract class BackgroundTask {
    private Object value;
    final ThreadHolder worker;

    private synchronized Object currentValue() {
        return this.value;
    }

    final synchronized void storeValue(Object value) {
        this.value = value;
    }

    public abstract Object compute();

    public void onComplete() {
    }

    public final Object awaitResult() {
        Thread backgroundThread;
        while ((backgroundThread = this.worker.getThread()) != null) {
            try {
                backgroundThread.join();
            } catch (InterruptedException e) {
                // An interrupted wait restores the interrupt flag and returns null instead of the
                // value.
                Thread.currentThread().interrupt();
                return null;
            }

        }

        return currentValue();
    }

    public BackgroundTask() {
        WorkerRunnable worker = new WorkerRunnable(this);
        Thread thread = new Thread(worker);
        this.worker = new ThreadHolder(thread);
    }

    public final void start() {
        Thread backgroundThread;
        if ((backgroundThread = this.worker.getThread()) != null) {
            backgroundThread.setPriority(1);
            backgroundThread.start();
        }
    }
}
