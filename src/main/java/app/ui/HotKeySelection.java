package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

/**
 * Hotkey Selection is a selected account and list of clearing keys if there are any for a
 * HOTKEY Selector@see HotKeySelector
 */
public final class HotKeySelection {
  /**
   * Either field may be null; no copy is made of the array.
   */
  private ClearingExchange account;
  private ClearingKeyValue[] clearingKeys;

  /**
   * Constructs a Hotkey Selection with an account and its clearing keys
   *
   * @param account the account
   * @param clearingKeys the clearing keys, or null if there are none
   */

  public HotKeySelection(ClearingExchange account, ClearingKeyValue[] clearingKeys) {
    this.account = account;
    // Stored as given, so the caller and this selection share the same array; null means no
    // clearing keys.
    this.clearingKeys = clearingKeys;
  }

  /**
   * Gets the selected account from the Hotkey Selector
   *
   * @return the selected account
   */

  public final ClearingExchange getAccount() {
    return account;
  }

  /**
   * Gets the clearing keys, if there are any, that coincide with the selected account
   *
   * @return list of clearing keys
   */

  public final ClearingKeyValue[] getClearingKeys() {
    // Returns the shared array, not a copy; may be null when no vendor was given.
    return clearingKeys;
  }
}
