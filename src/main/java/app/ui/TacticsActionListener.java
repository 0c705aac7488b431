/*
 * Listener on the tactic combo that shows the sub-panel matching the selected trigger description
 * and removes the others.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TacticsActionListener implements ActionListener {
  private ExchangeTacticsPanel panel;

  TacticsActionListener(final ExchangeTacticsPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    // Clearing first means a "-" or unmatched selection leaves row 1 empty; revalidate and repaint
    // are needed so the layout reflects the added or removed panel.
    panel.clearSubPanels();
    if (this.panel.exchangeCombo.getSelectedItem() != null && this.panel.exchangeCombo.getSelectedItem().equals(TriggerType.UNRELEASED.getDescription())) {
      this.panel.showUnreleased();
    } else if (this.panel.exchangeCombo.getSelectedItem() != null && this.panel.exchangeCombo.getSelectedItem().equals(TriggerType.COUNTDOWN.getDescription())) {
        this.panel.showCountdown();
    } else if (this.panel.exchangeCombo.getSelectedItem() != null && this.panel.exchangeCombo.getSelectedItem().equals(TriggerType.MARKET_PHASE.getDescription())) {
        this.panel.showMarketPhase();
    }
    this.panel.revalidate();
    this.panel.repaint();
  }
}
