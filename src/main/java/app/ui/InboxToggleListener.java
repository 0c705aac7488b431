/*
 * Copies the inbox checkbox state into the preferences panel's settings on each item change.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class InboxToggleListener implements ItemListener {
	
	private OrderBookPrefsPanel parentPanel;
	
	InboxToggleListener(OrderBookPrefsPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		parentPanel.settings.setInboxPanelEnabled(parentPanel.inboxBox.isSelected());
		// Refreshes the header panel's visibility only after the new setting is stored.
		parentPanel.settingsHolder.getHeaderPanel().updateVisibility();
	}

}
