/*
 * Callback interface that receives the ClearingExchange of an account whenever that account is
 * updated.
 */
package app.ui;

public interface AccountUpdateListener
{
    void onAccountUpdated(ClearingExchange clearingExchange);
}
