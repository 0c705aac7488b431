/*
 * On a Reset click, checks order number and order status, clears the other four boxes, and sets
 * every row in the three notification groups back to Regular. Boxes with eTicketFonts attached
 * report each actual state change to it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetButtonListener2 implements ActionListener {
    private ETicketSettingsPanel panel;

    ResetButtonListener2(final ETicketSettingsPanel settingsPanel) {
        panel = settingsPanel;
    }

    @Override public final void actionPerformed(final ActionEvent actionEvent) {
        panel.showOrderNumberBox.setSelected(true);
        panel.showContractDetailsBox.setSelected(false);
        panel.showOrderStatusBox.setSelected(true);
        panel.hideWhenClearedBox.setSelected(false);
        panel.showTradersFilterBox.setSelected(false);
        panel.showComboChildBox.setSelected(false);

        panel.ordersPanel.reset();
        panel.clientOrdersPanel.reset();
        panel.blockTradePanel.reset();
    }
}
