package app.ui;

/**
 * Exception thrown when an invalid value is entered in a field.
 */
public final class InvalidValueException
    extends AppException
{
    /**
     * Fixed so serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 3519325992408540448L;

    /**
     * Initializes a newly-created InvalidValueException object.
     *
     * @param msg Message text
     * @param id Message ID
     */
    public InvalidValueException(String msg, int id)
    {
        // The id is passed up, but AppException does not keep it.
        super(msg, id);
    }
}
