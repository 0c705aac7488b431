/*
 * Gives access to a single ClearingService through one getter.
 */
package app.ui;

public interface ClearingProvider
{

    public ClearingService getClearing();

}
