/*
 * Checked exception that ReadThroughCache.initCache throws for a configuration error, a missing
 * data source or a failed initial load, in most cases wrapping the cause.
 */
package app.ui;

public final class CacheException
    extends Exception
{
    private static final long serialVersionUID = -4072973238169253249L;

    public CacheException()
    {
        super();
    }

    public CacheException(String message)
    {
        super(message);
    }

    public CacheException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public CacheException(Throwable cause)
    {
        super(cause);
    }
}
