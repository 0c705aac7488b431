package com.obvevex.ostp.frontend;

import java.util.logging.Level;

/**
 * Receives log records tagged with the originator id and a group id.
 */
public interface LogSink {

    /**
     * Add a log record to the log.
     *
     * @param level            to log the message at
     * @param sourceIdentifier id of the originator of the message
     * @param message          the text to log
     */
    void log(Level level, String sourceIdentifier, String message, short groupId);
}
