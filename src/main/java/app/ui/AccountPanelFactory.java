package app.ui;

/** Creates account selector panels for all available accounts. */
public final class AccountPanelFactory implements ClearingProvider {

  @Override
  public final ClearingService getClearing() {
    // Each call builds a new panel over the current accounts from the application context.
    return new SelectedAccountPanel(this, TraderApp.getInstance().getAccounts());
  }
}
