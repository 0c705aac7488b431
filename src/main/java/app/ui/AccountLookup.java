/*
 * Maps a code string to its ClearingExchange account.
 */
package app.ui;

public interface AccountLookup {
	ClearingExchange getAccount(String code);
}
