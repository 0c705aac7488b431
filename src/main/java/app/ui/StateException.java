package app.ui;

/**
 * This exception is thrown when an object is in a state that is not appropriate
 * for the current behavior of the application.
 */
public final class StateException
    extends AppException
{
    /**
     * Fixed so serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = -7179197953880945276L;

    public StateException(String msg)
    {
        // Goes through AppException(String), so its id is -1.
        super(msg);
    }
}
