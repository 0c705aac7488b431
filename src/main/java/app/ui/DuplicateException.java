/*
 * AppException subclass built from a message only, adding no state.
 */
package app.ui;

public final class DuplicateException
    extends AppException
{
    private static final long serialVersionUID = 7952620301648913857L;

    public DuplicateException(String msg)
    {
        super(msg);
    }
}
