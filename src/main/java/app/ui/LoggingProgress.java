/*
 * Progress listener that writes each percent and description update to the debug log, prefixed
 * with the task name.
 */
package app.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoggingProgress implements ProgressListener {
    private static final Logger log = LoggerFactory.getLogger(LoggingProgress.class);
    /**
     * Checked once at class load, so enabling debug logging later does not start these messages.
     */
    private static final boolean logging = log.isDebugEnabled();
    private final String taskName;

    public LoggingProgress(String taskName) {
        AppUtils.requireVisibleText(taskName);
        this.taskName = taskName;
    }

    @Override
    public final void updatePercent(int percent) {
        if (logging) {
            log.debug(taskName + " - update - percent: " + percent);
        }
    }

    @Override
    public final void updateDescription(String descr) {
        if (logging) {
            log.debug(taskName + " - update - description: " + LogSanitizer.sanitizeString(descr));
        }
    }
}
