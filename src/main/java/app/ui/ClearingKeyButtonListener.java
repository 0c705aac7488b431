/*
 * Opens the clearing fields dialog when the panel's clearing keys button is pressed. It fills the
 * dialog from the panel's stored key values if there are any, and from the currently selected
 * account otherwise. The panel's clearingKeysSelected flag decides whether the fields can be
 * edited.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearingKeyButtonListener implements ActionListener {

  private AccountSelectorPanel accountPanel;

  ClearingKeyButtonListener(AccountSelectorPanel accountPanel) {
    this.accountPanel = accountPanel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    if (accountPanel.clearingKeyValues != null) {
      // The current account must not be null on this branch, since its name is read.
      accountPanel.clearingKeysDialog.loadFromValuesWithFlag(accountPanel.exchange,
                                                             accountPanel.clearingKeyValues,
                                                             accountPanel.clearingKeysSelected,
                                                             accountPanel.getCurrentAccount()
                                                               .getName());
    } else {
      accountPanel.clearingKeysDialog
        .loadAccount(accountPanel.exchange, accountPanel.getCurrentAccount(),
                     accountPanel.clearingKeysSelected);
    }
  }
}
