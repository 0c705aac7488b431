/*
 * Set from the panel's radio buttons; decides which text slot of the server query the search text
 * fills.
 */
package app.ui;

public enum SearchMode {
    CLIENT, ACCOUNT
}
