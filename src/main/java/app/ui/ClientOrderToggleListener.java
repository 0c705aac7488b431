/*
 * Copies the client order checkbox state into the preferences panel's settings whenever its item
 * state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ClientOrderToggleListener implements ItemListener {
	
	private OrderBookPrefsPanel parentPanel;
	
	ClientOrderToggleListener(OrderBookPrefsPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		parentPanel.settings.setClientOrderPanelEnabled(parentPanel.clientOrderBox.isSelected());
		// Runs after the setting is stored, so the visibility refresh sees the new value.
		parentPanel.settingsHolder.getHeaderPanel().updateVisibility();
	}
}
