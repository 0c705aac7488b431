/*
 * Follows the Account Type check box: ticking enables the type combo and unticking disables it,
 * and either way the results are re-filtered and the status refreshed. Nothing happens while
 * eventsEnabled is false.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FilterCheckListener implements ItemListener {
    private AccountSearchPanel owner;

    FilterCheckListener(AccountSearchPanel owner) {
        this.owner = owner;
    }

    @Override
	public final void itemStateChanged(ItemEvent event) {
        if (owner.eventsEnabled) {
            // restore the appropriate ENABLED state to the combobox
            ClientSelectionCallback callback = owner.callback;

            boolean checked = event.getStateChange() == ItemEvent.SELECTED;
            owner.accountTypeCombo.setEnabled(checked);
            owner.matcherEditor.refresh();
        }
    }
}
