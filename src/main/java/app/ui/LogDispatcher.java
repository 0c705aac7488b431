/*
 * Routes log messages by level: DEBUG_LEVEL goes to the SLF4J logger at info, and every other
 * level is queued onto the Swing event thread as a LogTask.
 */
package app.ui;

import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogDispatcher implements LogSink {
    private static final Logger LOG = LoggerFactory.getLogger(LogDispatcher.class);

    @Override
    public final void log(Level level, String message) {
        if (level != CustomLevel.DEBUG_LEVEL) {
            SwingUtilities.invokeLater(new LogTask(this, level, message));
        } else {
            LOG.info(message);
        }

    }
}
