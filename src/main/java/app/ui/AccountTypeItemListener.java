/*
 * Reacts to changes in the account type combo. A newly selected type makes the matcher editor
 * re-filter and update the status, and a deselected item is saved as the panel's
 * previousAccountType; both steps are skipped while eventsEnabled is false.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AccountTypeItemListener implements ItemListener {
    private AccountTypeMatcherEditor editor;

    AccountTypeItemListener(AccountTypeMatcherEditor editor,
            AccountSearchPanel searchPanel) {
        this.editor = editor;
    }

    @Override
	public final void itemStateChanged(ItemEvent e) {
        if (editor.owner.eventsEnabled) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                ClientSelectionCallback callback = editor.owner.callback;

                editor.refresh();
            } else {
                // save the previous value

                editor.owner.previousAccountType = e.getItem();
            }
        }
    }
}
