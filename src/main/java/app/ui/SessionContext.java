package app.ui;

/**
 * Base for a session context that exposes only a textual description.
 */
public abstract class SessionContext
{
    
    
    public abstract String getDescription();

    /**
     * The code of the trader's current account.
     */
    public abstract String getAccountCode();

}
