package app.ui;

/**
 * Base exception class for simple validation exceptions.
 * <p>
 * Simple message exceptions can be flagged for special treatment.
 */
public class AppException
    extends Exception
{
    private static final long serialVersionUID = 4751331838262237116L;

    /**Flag set by setFlagged*/
    private boolean flagged;
    
    /**
     * Flags this exception; the argument is ignored and the flag is always set.
     *
     * @return this
     */
    public final AppException setFlagged(boolean flagged)
    {
        // Flagging cannot be undone: setFlagged(false) still sets the flag.
        this.flagged = true;
        return this;
    }
    
    /**
     * Whether this exception has been flagged.
     *
     * @return true if flagged
     */
    public final boolean isFlagged()
    {
        return flagged;
    }
    
    /**
     * Initializes a newly-created AppException object.
     *
     * @param msg Message
     */
    public AppException(String msg)
    {
        // -1 marks "no message ID".
        this(msg, -1);
    }
    
    /**
     * Initializes a newly-created AppException object.
     *
     * @param msg Message
     * @param id Message ID
     */
    public AppException(String msg,
                        int id)
    {
        // Only the message reaches Exception, so id is accepted but not stored.
        super(msg);
    }
}
