package app.ui;

final class SelectedAccountPanel extends AccountSelectorPanel {

  private static final long serialVersionUID = -5534438817858588054L;

  /**
   * The parent factory is accepted but not kept.
   */
  SelectedAccountPanel(AccountPanelFactory parent, ClearingExchange[] accounts) {
    super(accounts);
  }

  @Override
  public final void setCurrentAccount(ClearingExchange account) {
    // A null account falls back to the first entry, and on an empty combo leaves the selection
    // unchanged.
    if (account == null) {
      // no account given, default to the 1st account
      if (accountCombo.getItemCount() > 0) {
        accountCombo.setSelectedIndex(0);
      }
    } else {
      // otherwise set the given account as selected item
      accountCombo.setSelectedItem(account);
    }
  }
}
