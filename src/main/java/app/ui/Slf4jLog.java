package app.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log2 implementation that delegates to SLF4J.
 */
public final class Slf4jLog implements Log2
{
    private final Logger logger;

    /**
     * Default constructor.
     */
    protected Slf4jLog()
    {
        // With a null logger every method throws NullPointerException.
        logger = null;
    }

    /**
     * Construct logs using the specified classname.
     *
     * @param className Name of the logger
     */
    protected Slf4jLog(final String className)
    {
        this.logger = LoggerFactory.getLogger(className);
    }

    /**
     * Api for testing Logging level..
     *
     * @return whether debug logging is enabled
     */
    @Override
    public final boolean isDebugEnabled()
    {
        return logger.isDebugEnabled();
    }

    /**
     * Write information into a Debug log.
     *
     * @param o Data to log
     */
    @Override
    public final void debug(Object o)
    {
        // String.valueOf turns a null message into "null" instead of throwing.
        logger.debug(String.valueOf(o));
    }

    /**
     * Write information into an Info log.
     *
     * @param o Data to log
     */
    @Override
    public final void info(Object o)
    {
        logger.info(String.valueOf(o));
    }

    /**
     * Write information into a Warning log.
     *
     * @param o Data to log
     */
    @Override
    public final void warn(Object o)
    {
        logger.warn(String.valueOf(o));
    }

    /**
     * Write information into an Error log.
     *
     * @param o Data to log
     */
    @Override
    public final void error(Object o)
    {
        logger.error(String.valueOf(o));
    }

    /**
     * Write information into an Error log with cause.
     *
     * @param o     Data to log
     * @param cause Cause of error
     */
    @Override
    public final void errorWithCause(Object o, Throwable cause)
    {
        logger.error(String.valueOf(o), cause);
    }

    /**
     * Get the Log Appender.
     *
     * @param name Classname of log given.
     * @return Logging interface.
     */
    @Override
    public final Log2 getLogger(String name)
    {
        // A new instance is built on every call; nothing is cached.
        return new Slf4jLog(name);
    }
}
