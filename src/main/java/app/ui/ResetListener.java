/*
 * Sends Reset button clicks to TradingModePanel.resetSelections. That call unticks Strategy and
 * Outright and sets View Only from whether notes exist.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {
	private TradingModePanel panel;
	
	ResetListener(final TradingModePanel panel) {
		this.panel = panel;
	}
    @Override
    public final void actionPerformed(final ActionEvent event) {
        panel.resetSelections();
    }
}
