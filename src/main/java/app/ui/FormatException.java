package app.ui;

/**
 * Exception thrown when a field does not meet correct formatting rules.
 */
public final class FormatException
    extends AppException
{
    /**
     * Fixed so serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 4338433849772479386L;

    /**
     * Creates an instance with specified message and code
     * @param msg exception message
     * @param code message code
     */
    public FormatException(String msg, int code)
    {
        // The code is passed up, but AppException does not keep it.
        super(msg, code);
    }
    
    /**
     * Creates an instance with specified message.
     * @param msg exception message
     */
    public FormatException(String msg)
    {
        // Goes through AppException(String), so its id is -1.
        super(msg);
    }
}
