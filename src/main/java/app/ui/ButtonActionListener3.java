/*
 * Routes every action from the search panel's buttons and search field by comparing the event
 * source with the panel's fields. Clear empties the text, unticks the type filter and clears the
 * results; Search runs a search; Select sends the selection; Enter in the field clicks Search.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener3 implements ActionListener {
    private AccountSearchPanel owner;

    ButtonActionListener3(AccountSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Object actionSource = e.getSource();
        if (actionSource == owner.clearButton) {
            ClientSelectionCallback callback = owner.callback;
            owner.searchField.setText(null);
            // Unticking the box fires FilterCheckListener, which disables the combo and refreshes
            // the filter.
            owner.accountTypeCheck.setSelected(false);
            owner.clearResults();
        } else if (actionSource == owner.searchButton) {
            ClientSelectionCallback callback = owner.callback;
            owner.search(true);
        } else if (owner.selectAccountsButton != null
                && actionSource == owner.selectAccountsButton) {
            owner.notifySelection();
        } else if (actionSource == owner.searchField) {
            // doClick sends an event back here with the search button as source, so Enter follows
            // the same path as a click.
            owner.searchButton.doClick();
        } else {
            if (actionSource == owner.expandAllButton) {
                owner.expandAll();
            } else if (actionSource == owner.collapseAllButton) {
                owner.collapseAll();
            }
        }
    }
}
