/*
 * Receives the set of accounts picked in the search panel.
 */
package app.ui;

import java.util.Set;

public interface ClientSelectionCallback {
    void onClientsSelected(Set accounts);
}
