package app.ui;

/**
 * Exception thrown when a field which requires a value is left blank.
 */
public final class MissingFieldException
    extends AppException
{
    /**
     * Fixed so serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 6119664066633918264L;

    /**
     * Initializes a newly-created MissingFieldException object.
     *
     * @param msg Message text
     */
    public MissingFieldException(String msg)
    {
        // Goes through AppException(String), which uses an id of -1.
        super(msg);
    }
}
