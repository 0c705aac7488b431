/*
 * Declares a logging contract: level methods plus a lookup for named loggers.
 */
package app.ui;

/**
 * Logging Interface.
 */
public interface Log2
{
    boolean isDebugEnabled();
    void debug(Object o);
    void info(Object o);
    void warn(Object o);
    void error(Object o);
    void errorWithCause(Object args, Throwable t);
    Log2 getLogger(String className);
}
