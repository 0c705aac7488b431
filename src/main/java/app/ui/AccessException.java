/*
 * AppException subclass built from a message only, adding no state.
 */
package app.ui;

public final class AccessException
    extends AppException
{
    private static final long serialVersionUID = -780413543097233202L;

    public AccessException(String msg)
    {
        super(msg);
    }
}
