package app.ui;

import java.util.concurrent.Callable;

/**
 * Builds the account selector panel of the amend order dialog
 *
 */

final class AmendOrderPanelCallable implements Callable<AccountSelectorPanel> {

  /**
   * The dialog argument is not used.
   */
  AmendOrderPanelCallable(AmendOrderDialog amendOrderDialog) {

  }

  /**
   * Creates an account selector panel for all available accounts
   */

  @Override
  public final AccountSelectorPanel call() {
    return new AccountSelectorPanel(TraderApp.getInstance().getAccounts());
  }
}
