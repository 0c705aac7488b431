package app.ui;

/**
 * An account event handler.
 */
public interface AccountEventHandler {
    /**
     * Called when a list of accounts is added.
     * 
     * @param acc The list of accounts added
     */
    void onAccountsAdded(String[] acc);

    /**
     * Called when a list of accounts removed.
     * 
     * @param acc The list of accounts removed
     */
    void onAccountsRemoved(String[] acc);
}
