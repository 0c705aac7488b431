package app.ui;

/**
 * Holds the background thread until it has finished
 *
 */
final class ThreadHolder {
    private Thread thread;

    ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    /**
     * Synchronized so a cleared thread is seen across threads.
     */
    final synchronized Thread getThread() {
        return this.thread;
    }

    final synchronized void clearThread() {
        this.thread = null;
    }
}
