package app.ui;

/**
 * Provides logging interfaces
 */
public final class LogFactory
{
    // singleton holding the log delegate
    private static LogFactory instance = null;
    /**
     * Created from the first name requested; every later logger comes from it through getLogger.
     */
    private Log2 delegate = null;

    private LogFactory()
    {}

    /**
     * Get the Log Appender.
     *
     * @param name Classname of log given.
     * @return Logging interface.
     */
    public static synchronized Log2 getLogger(String name)
    {
        if (instance == null)
        {
            instance = new LogFactory();
        }

        if (instance.delegate == null)
        {
            // The name given here only names the delegate's own logger; callers get a new logger
            // for their own name.
            instance.delegate = new Slf4jLog(name);
        }
        return instance.delegate.getLogger(name);
    }
}
