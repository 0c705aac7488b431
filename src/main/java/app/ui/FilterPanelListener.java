/*
 * Writes the Filter Panel checkbox state into the tab's filter-panel visibility setting, then has
 * the header panel update which panels it shows.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FilterPanelListener implements ItemListener {
    private OrderBookPrefsPanel panel;

    FilterPanelListener(OrderBookPrefsPanel panel) {
        this.panel = panel;
    }

	@Override
	public final void itemStateChanged( ItemEvent e) {
		panel.tabSettings.getFilterPanelSettings().setVisible( panel.filterPanelBox.isSelected() );
		panel.settingsHolder.getHeaderPanel().updateVisibility();
	}
	
}
