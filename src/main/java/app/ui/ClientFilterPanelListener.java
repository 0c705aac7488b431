/*
 * Copies the Client Filter Panel checkbox state into the tab's client-filter visibility setting,
 * then asks the header panel to update its visibility once the new value is stored.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ClientFilterPanelListener implements ItemListener {
    private OrderBookPrefsPanel panel;

    ClientFilterPanelListener(OrderBookPrefsPanel panel) {
        this.panel = panel;
    }

	@Override
	public final void itemStateChanged( ItemEvent e) {
		panel.tabSettings.getClientFilterPanelSettings().setVisible( panel.clientFilterBox.isSelected() );
		panel.settingsHolder.getHeaderPanel().updateVisibility();
	}
	
}
