package app.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * utility class to log exceptions in threads rather than just having
 * the runtime eat them.
 */
final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        // The logger is named after the failing thread, so the log entry shows which thread died.
        final Logger log = LoggerFactory.getLogger(thread.getName());
        log.error(throwable.getMessage(), throwable);        
    }

}
