package app.ui;

/**
 * Exception thrown when an invalid value for a range is entered in a field.
 */
public final class RangeException
    extends AppException
{
    /**
     * Fixed so serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 27772449963878176L;

    /**
     * Initializes a newly-created RangeException object.
     *
     * @param msg Message text
     * @param id Message ID
     */
    public RangeException(String msg, int id)
    {
        // The id is passed up, but AppException does not keep it.
        super(msg, id);
    }
}
