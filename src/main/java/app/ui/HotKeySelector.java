package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets the user choose an account and its clearing keys for a hot key.
 */

public final class HotKeySelector {
  private static final Logger logger = LoggerFactory.getLogger(HotKeySelector.class);

  private HotKeySelector() {
    // only static methods
  }

  /**
   * Chooses an account and, for a given vendor, its clearing keys
   *
   * @param vendor the vendor to load the clearing keys for, or null for none
   * @return a selected account and clearing keys null if canceled
   */
  public static HotKeySelection chooseAccount(String vendor) {
    // Passes no destination panel to the hot key dialog.
    return chooseAccount(vendor, null);
  }

  /**
   * Chooses an account and, for a given vendor, its clearing keys
   *
   * @param vendor the vendor to load the clearing keys for, or null for none
   * @param parent the destination panel handed to the hot key dialog
   * @return a selected account and clearing keys null if canceled
   */

  public static HotKeySelection chooseAccount(String vendor, DestinationPanel parent) {
    HotKeySelection hks = null;
    // The user setting picks the path: the hot key dialog when enabled, the amend order dialog
    // otherwise.
    if (UserSettings.getInstance().HOTKEY_ACCOUNT_CHOOSER_ENABLED) {
      ClearingExchange account = HotKeyDialog.showDialog(null, parent);
      if (account != null) {

        ClearingKeyValue[] values;

        // Clearing keys are looked up only when a vendor is given; a null vendor yields a
        // selection with null keys.
        if (vendor == null) {
          values = null;
        } else {
          ClearingKeys registry = ClearingKeys.getInstance();
          values = registry.getClearingKeyValues(vendor, account.getFields());
        }
        // Reached only when the dialog returned an account; a cancelled dialog leaves the result
        // null.
        hks = new HotKeySelection(account, values);
      }
    } else {

      try {
        hks = AmendOrderDialog.showAmendOrder(vendor);
      } catch (Exception e) {
        logger.error("Error creating HotKey Selector Dialog: " + e.getMessage());
        return null;
      }
    }
    return hks;
  }
}
