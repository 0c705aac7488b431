/*
 * Stores the double-click acknowledge checkbox state in the preferences panel's settings on every
 * item change; unlike the client order and inbox toggles, it asks for no visibility refresh.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DoubleClickAcknowledgeToggleListener implements ItemListener {
	
	private OrderBookPrefsPanel parentPanel;
	
	DoubleClickAcknowledgeToggleListener(OrderBookPrefsPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		parentPanel.settings.setDoubleClickAcknowledgeEnabled(parentPanel.doubleClickBox.isSelected());
	}
}
