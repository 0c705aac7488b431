/*
 * Handles the page panel's two check boxes. Name-only sets the model's enabled state and the
 * pending flag, which the button tasks copy into an item's compact field, then refreshes the page.
 * Close-on-select locks or unlocks the model.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemStateHandler implements ItemListener {
	private PagePanel owner;

	/**
	 * Creates the handler for the given page panel.
	 * 
	 * @param owner the owner
	 */
	ItemStateHandler(final PagePanel owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent ev) {
		Object source = ev.getSource();
		int stateChange = ev.getStateChange();
		if (source == owner.nameOnlyBox) {
			owner.pageModel.setEnabled(owner.nameOnlyBox.isSelected());
			if (stateChange == ItemEvent.SELECTED)
				owner.pendingFlag = Boolean.valueOf(true);
			else
				owner.pendingFlag = Boolean.valueOf(false);

			owner.refreshPage();
		} else if (source == owner.closeOnSelectBox)
			owner.pageModel.setLocked(owner.closeOnSelectBox.isSelected());

	}
}
