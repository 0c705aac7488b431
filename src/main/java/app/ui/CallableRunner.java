package app.ui;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs a Callable and stores either its result or the exception it threw
 *
 */
final class CallableRunner implements Runnable {
    private AtomicReference result;
    private Callable task;
    private AtomicReference error;

    CallableRunner(AtomicReference result, Callable task, AtomicReference error) {
        this.result = result;
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        try {
            // Only Exceptions are caught; Errors pass up to the EDT.
            this.result.set(this.task.call());
        } catch (Exception e) {
            this.error.set(e);
        }
    }
}
