/*
 * Checked exception for gateway failures, created either bare or wrapping an underlying cause.
 */
package app.ui;

public final class GatewayException2 extends Exception
{
    
    private static final long serialVersionUID = -7227328107313676034L;

    
    /** Creates a new instance of GatewayException2 */
    public GatewayException2()
    {

    }
    
    public GatewayException2(Throwable cause)
    {

        super(cause);
    }

}
