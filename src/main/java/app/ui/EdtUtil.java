package app.ui;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EdtUtil class Runs Runnables on the EDT, as a means to maintain safe and defined GUI behaviour. Provides a wrapper
 * method around invokeAndWait
 *
 */
public final class EdtUtil {
    private static final Logger LOG = LoggerFactory.getLogger(EdtUtil.class);

    private EdtUtil() {
    }

    /**
     * Wraps any failure, checked or not, in a RuntimeException.
     */
    public static Object invokeAndReturn(Callable callable) {
        /**
         * Passes the callable and finds it's result
         *
         */
        try {
            return callOnEdtChecked(callable);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object callOnEdtChecked(final Callable callable) throws Exception {
        /**
         * Sets up result, error and the CallableRunner and fires off an invokeAndWait before returning the result
         *
         */
        final AtomicReference result = new AtomicReference();
        final AtomicReference error = new AtomicReference();

        // invokeAndWait failures are logged, not thrown; only exceptions from the callable reach
        // the caller.
        runOnEdtLogging(new CallableRunner(result, callable, error), null);

        if (error.get() != null) {
            final Throwable t = (Throwable) error.get();
            // The callable's exception is wrapped again, so the original is the cause.
            throw new Exception(t);
        }

        return result.get();
    }

    public static void runOnEdt(final Runnable runnable) {
        runOnEdtLogging(runnable, null);
    }

    public static void runOnEdtLogging(final Runnable runnable, String description) {
        // Runs directly on the EDT, because invokeAndWait throws when called from the EDT itself.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
                // A null description logs only the exception message.
                if (description == null)
                    description = "";
                else
                    description = description + ": ";
                LOG.error(description + e.getMessage(), e);
            }
    }

    public static void invokeLaterOnEdt(final Runnable runnable) {
        // Runs at once when already on the EDT, otherwise it is queued.
        if (SwingUtilities.isEventDispatchThread())
            runnable.run();
        else
            SwingUtilities.invokeLater(runnable);
    }
}
