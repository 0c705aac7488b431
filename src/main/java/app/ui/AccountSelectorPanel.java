package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.matchers.TextMatcherEditor;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountSelectorPanel extends JPanel
  implements AccountUpdateListener, ClearingService, ClearingExchangeListener {

  private static final long serialVersionUID = -202324770303724073L;
  static final Logger logger = LoggerFactory.getLogger(AccountSelectorPanel.class);
  protected final JComboBox accountCombo = new JComboBox();
  private final JButton hotKeyButton;
  /**
   * Thread-safe list so account updates from other threads can share it with the combo's
   * auto-completion.
   */
  private final EventList accounts = GlazedLists.threadSafeList(new BasicEventList());
  private final JButton clearingKeysButton;
  ObvevexExchange exchange;
  ClearingFieldsDialog clearingKeysDialog;
  boolean clearingKeysSelected;
  ClearingKeyValue[] clearingKeyValues;
  /**
   * Listeners given to onRecord; AccountSelectionListener walks this list on each valid selection.
   */
  final List listeners = new ArrayList();


  public AccountSelectorPanel(final ClearingExchange[] accounts) {
    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
    // The button is always built, but it is added to the panel only when the hot key chooser is
    // enabled.
    hotKeyButton = new HotKeyButton(this, "");
    hotKeyButton.addActionListener(new HotKeyButtonListener(this));
    hotKeyButton.setName("HOT_KEY_SELECTOR_BUTTON");
    accountCombo.setName("ACCOUNT");
    add(accountCombo);
    if (UserSettings.getInstance().HOTKEY_ACCOUNT_CHOOSER_ENABLED) {
      add(hotKeyButton);
    }
    final ImageIcon icon = UiResources
      .loadScaledIcon(OrderTicketPanel.class, "images/database_search.png", 10, 10);
    if (icon != null) {
      hotKeyButton.setIcon(icon);
    }
    hotKeyButton.setFont(Fonts.dialogBold5);


    // clear and reapply the prototype display value
    Object proto = accountCombo.getPrototypeDisplayValue();
    // Clearing and then setting the prototype again makes the combo recompute its preferred size.
    accountCombo.setPrototypeDisplayValue(null);
    if (proto != null) {
      accountCombo.setPrototypeDisplayValue(proto);
    }

    // Accounts are installed before the item listener is added, so the initial selection raises no
    // listener events.
    setAccounts(accounts);

    clearingKeysButton = BorderedButton
      .createButton(BorderedButton.createDefaultBorder());
    // Stays disabled until setFlag finds a destination with clearing fields.
    clearingKeysButton.setEnabled(false);
    clearingKeysButton.setName("COMBO_LEG_CLEARING_KEY_BUTTON");
    if (UserSettings.getInstance().CLEARING_KEYS_CHOOSER_ENABLED) {
      // The dialog exists only when the clearing keys chooser is enabled; code reading
      // clearingKeysDialog must allow for null otherwise.
      clearingKeysDialog = new ClearingFieldsDialog(this);
      clearingKeysButton.addActionListener(new ClearingKeyButtonListener(this));
      add(clearingKeysButton);
      ImageIcon bicon = UiResources.loadScaledIcon(OrderTicketPanel.class,
                                                   "images/database_search.png", 10, 10);
      if (bicon != null) {
        clearingKeysButton.setIcon(bicon);
      }
    }

    accountCombo.addItemListener(new AccountSelectionListener(this));
    // Registers this panel for account updates; nothing shown here removes it.
    TraderApp.getInstance().getExchangeRegistry().addListener(this);
  }

  @Override
  public final ClearingExchange getCurrentAccount() {
    // May be null when nothing is selected.
    return (ClearingExchange) accountCombo.getSelectedItem();
  }

  /**
   * Enables or disables the account selection controls of this panel
   *
   * @param v iff true, the account selection options may be selected by the user
   */

  @Override
  public final void setAutoRefresh(boolean v) {
    accountCombo.setEnabled(v);
    // Buttons that were never added are left untouched.
    if (UserSettings.getInstance().HOTKEY_ACCOUNT_CHOOSER_ENABLED) {
      hotKeyButton.setEnabled(v);
    }
    if (UserSettings.getInstance().CLEARING_KEYS_CHOOSER_ENABLED) {
      // Only setFlag enables it, for a destination with clearing fields.
      clearingKeysButton.setEnabled(v && clearingKeysButton.isEnabled());
    }
  }

  /**
   * Resets the account selection panel to the account of the current context
   */

  @Override
  public final void reset() {
    setCurrentAccount(ContextHolder.getContext().getCurrentColumns());
  }

  /**
   * Finds an account with the given name in the entire list of accounts
   *
   * @param accountName the account name to find
   * @return the account found, or null iff no account with the given name was found
   */

  @Override
  public final ClearingExchange findAccount(final String accountName) {
    return TraderApp.getInstance().findAccount(accountName);
  }

  /**
   * Sets the account panel's array of available accounts to the given array
   *
   * @param accounts the accounts
   */

  private void setAccounts(final ClearingExchange[] accounts) {

    this.accounts.clear();
    // A null array throws here, before the null check further down is reached.
    for (ClearingExchange account : accounts) {
      this.accounts.add(account);
    }

    AutoCompleteSupport<ClearingExchange> acs =
      AutoCompleteSupport.install(accountCombo, this.accounts);
    acs.setFilterMode(TextMatcherEditor.STARTS_WITH);
    // Strict mode restricts the combo to items in the list, so free text cannot become the
    // selection.
    acs.setStrict(true);
    // The fixed prototype string sets the combo's width no matter how long the account names are.
    acs.getComboBox().setPrototypeDisplayValue("AAAPROTO");

    Object sels = accountCombo.getSelectedItem();
    if (sels == null && accounts != null && accounts.length > 0) {
      accountCombo.setSelectedIndex(0);
    }
  }


  /**
   * Sets the current account for this panel
   *
   * @param account the account to set.
   */

  @Override
  public void setCurrentAccount(final ClearingExchange account) {
    // Selecting the first entry first means an account not in the list leaves the first entry
    // selected, not the old one.
    if (accountCombo.getItemCount() > 0) {
      accountCombo.setSelectedIndex(0);
    }
    if (account != null) {
      accountCombo.setSelectedItem(account);
    }
  }

  /**
   * Called when an account is updated. Used to manage the list of accounts, and update the current
   * selection in the account combo-box
   *
   * @param account the updated account
   */

  @Override
  public final void onAccountUpdated(ClearingExchange account) {
    JComboBox comboBox = accountCombo;
    if (account != null) {

      int i = 0;
      // Matches on name rather than identity, so an updated account with the same name replaces
      // the stored entry.
      for (Object entry : accounts) {
        ClearingExchange clearingExchange = (ClearingExchange) entry;
        if (Values.equalsNullSafe((Object) clearingExchange.getName(), (Object) account.getName())) {
          break;
        }
        i++;
      }


      // No match leaves i equal to the size, so the account is appended; for example, with 3
      // accounts and no match, i is 3.
      if (i >= accounts.size()) {
        accounts.add(account);
      } else {
        accounts.set(i, account);
      }
      comboBox.setSelectedItem(account);
      // Focus is requested every time an account is updated.
      comboBox.requestFocus();
    }
  }

  /**
   * Sets whether the clearing keys are editable and enables the clearingKeysButton when the
   * destination has clearing fields.
   *
   * @param destination the destination on the order ticket panel
   * @param enableKeys  iff true, the clearing key fields are editable
   */


  @Override
  public final void setFlag(String destination, boolean enableKeys) {
    // if clearing keys chooser is disabled return
    if (!UserSettings.getInstance().CLEARING_KEYS_CHOOSER_ENABLED) {
      return;
    }

    // The flag is stored even when the destination is blank.
    clearingKeysSelected = enableKeys;
    if (Values.isNotBlank(destination)) {
      exchange = ObvevexExchange.fromDbName(destination);
      List destinations = new ArrayList();
      destinations.add(exchange);
      ClearingFieldsPanel fp = clearingKeysDialog.getFieldsPanel();
      fp.setSelectedExchanges(destinations);
      // The button is enabled only if the destination defines at least one clearing field.
      final PlaceNegoZones zones = exchange == null ? null : ClearingKeys.getInstance().getPlaceNego(exchange);
      clearingKeysButton.setEnabled(zones != null && zones.getZone(Zone.CLEARING) != null);
    } else {
      exchange = ObvevexExchange.NONE;
      clearingKeysButton.setEnabled(false);
    }
  }

  /**
   * Stores the clearing  key values
   *
   * @param values sets the clearingKeyValues for this panel
   */

  @Override
  public final void storeKeyValues(ClearingKeyValue[] values, final String destination) {
    // if clearing keys chooser is disabled return
    if (!UserSettings.getInstance().CLEARING_KEYS_CHOOSER_ENABLED) {
      return;
    }
    clearingKeyValues = values;
    // Uses the exchange set by the last setFlag call.
    clearingKeysDialog.loadFromValues(exchange, clearingKeyValues, destination);
  }

  /**
   * Loads a set of clearing keys for the given destination
   *
   * @param destination the destination to load the clearing keys for
   */

  @Override
  public final ClearingKeyValue[] loadKeyValues(String destination) {
    ClearingKeys registry = ClearingKeys.getInstance();
    ObvevexExchange destEx = ObvevexExchange.fromDbName(destination);
    ClearingKeyValue[] keys = null;
    // Fields held by the dialog take priority over the current account's fields; with neither, the
    // result is null.
    if (clearingKeysDialog != null && clearingKeysDialog.getFields() != null) {
      keys = registry.getClearingKeyValues(destEx, clearingKeysDialog.getFields());
    } else if (getCurrentAccount() != null) {
      keys = registry.getClearingKeyValues(destEx, getCurrentAccount().getFields());
    }
    return keys;
  }


  /**
   * Clears the fields for the clearingKey within the panel
   */

  @Override
  public final void refresh() {
    if (!UserSettings.getInstance().CLEARING_KEYS_CHOOSER_ENABLED) {
      return;
    }
    // The argument is ignored; this clears the dialog's fields and its dismissed flag.
    clearingKeysDialog.setFields((ClearingExchangeField[]) null);
    clearingKeysDialog.setDismissed(false);
    clearingKeyValues = null;
  }

  /**
   * Adds a clearingExchangeListener to this Account SelectorPanel, notified when a valid account
   * is selected
   *
   * @param listener the listener to notify
   */

  @Override
  public final void onRecord(ClearingExchangeListener listener) {
    this.listeners.add(listener);
  }

  /**
   * Replaces the given account in the list of accounts and resets the selection
   *
   * @param account the updated account
   */

  @Override
  public final void onExchangeAdded(final ClearingExchange account) {
    AppUtils.lockForWrite(accounts);
    try {
      for (int i = 0; i < accounts.size(); i++) {
        final ClearingExchange clearingExchange = (ClearingExchange) accounts.get(i);
        // Compares by identity, so only the very same object is found, and it is put back
        // unchanged.
        if (account == clearingExchange) {

          accounts.set(i, account);
          break;
        }
      }
    } finally {
      AppUtils.unlockForWrite(accounts);
    }
    // Runs after the write lock is released, because it updates the combo selection.
    reset();
  }

  @Override
  public final void onExchangeRemoved(final ClearingExchange deletedAccount) {
  }

  @Override
  public final void onStatus(final ClearingFieldsListener listener) {
    if (clearingKeysDialog != null) {
      clearingKeysDialog.addFieldListener(listener);
    }
  }

  @Override
  public final void setOption(final String destination, final boolean autoRefresh) {
    setAutoRefresh(autoRefresh);
    if (autoRefresh) {
      // Clearing key state is refreshed only when enabling.
      setFlag(destination, autoRefresh);
    }
  }

  @Override
  public final void setRecords(final Vector elements) {
    // Adds the combo's editor component, not the combo itself, to the caller's vector.
    elements.add(accountCombo.getEditor().getEditorComponent());
  }

}
