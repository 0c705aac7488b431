/*
 * Handles a new account being chosen in the panel's combo box. If the panel has a clearing keys
 * dialog, it first drops the clearing fields and key values kept for the previous account. Then,
 * if the selected item is an ExchangeEntry2, it passes that item to each listener registered on
 * the panel through onExchangeRemoved; any other item is only logged.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

final class AccountSelectionListener implements ItemListener {

  private AccountSelectorPanel accountPanel;

  AccountSelectionListener(AccountSelectorPanel accountPanel) {
    this.accountPanel = accountPanel;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {

    // Only SELECTED events act; the DESELECTED event a combo box also fires when the choice
    // changes is ignored.
    if (e.getStateChange() == ItemEvent.SELECTED) {

      if (accountPanel.clearingKeysDialog != null) {
        accountPanel.clearingKeysDialog.setFields((ClearingExchangeField[]) null);
        accountPanel.clearingKeyValues = null;
        accountPanel.clearingKeysDialog.setDismissed(false);
      }

      final Object currentItem = accountPanel.accountCombo.getSelectedItem();
      if (!(currentItem instanceof ExchangeEntry2)) {
        AccountSelectorPanel.logger
          .info("Selected account either empty or invalid: " + currentItem);
        return;
      }

      for (Iterator iterator = accountPanel.listeners.iterator(); iterator.hasNext(); ) {
        ClearingExchangeListener listener = (ClearingExchangeListener) iterator.next();
        listener.onExchangeRemoved((ClearingExchange) currentItem);
      }

    }
  }
}
