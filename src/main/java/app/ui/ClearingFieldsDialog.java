package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * A dialog from which the Clearing Keys may be selected
 */

public final class ClearingFieldsDialog extends OkCancelDialog {


  private static final long serialVersionUID = -8641023890364054823L;
  /**
   * The ClearingFieldsPanel displaying the various clearing  fields
   */
  private final ClearingFieldsPanel fieldsPanel;
  private ClearingExchangeField[] fields;
  /**
   * Set when the window closes, so the next loadAccount keeps the fields edited before.
   */
  boolean dismissed = false;
  private final List fieldListeners;
  private static final Font fieldFont = Fonts.logicalPlain12;

  public ClearingFieldsDialog(final Component parent) {
    super(parent, "Clearing Fields", "Account Clearing Fields");
    fieldListeners = new ArrayList();
    fieldsPanel = new ClearingFieldsPanel(true, true);
    getContentPanel().add(fieldsPanel, BorderLayout.NORTH);
    addWindowListener(new ClearingFieldsWindowListener(this));
  }

  /**
   * Loads the fields into the ClearingFieldsPanel for this Clearing Fields dialog
   *
   * @param exchange the exchange to use to load a clearing fields with given vendor
   * @param account  the exchange containing accounts and clearing fields
   * @param manual   whether the fields are editable
   */

  public final void loadAccount(final ObvevexExchange exchange,
                                final ClearingExchange account,
                                final boolean manual) {
    // The dialog is not dismissed: the fields are rebuilt from the account, and earlier edits are
    // dropped.
    if (!dismissed) {
      fields = null;
      ClearingExchangeField[] accountFields = null;

      if (account != null) {
        accountFields = account.getFields();
      }
      // A null account has no fields and no name, so neither is passed.
      fieldsPanel.loadFields(exchange, accountFields, account != null ? account.getName() : null);
      fields = fieldsPanel.getFields();
      updateFieldsEditable(manual);
    } else {
      // The dialog was dismissed: the fields kept from last time are shown again in place of the
      // account's.
      fieldsPanel.loadFields(exchange, fields, account != null ? account.getName() : null);
      updateFieldsEditable(manual);
    }
    // The fields and their editable state are set before the dialog opens.
    showDialog();
  }

  /**
   * Loads the fields with the manual flag
   *
   * @param exchange the exchange to use to load a clearing fields with given vendor
   * @param values   keys
   * @param manual   whether the fields are editable
   * @param account  account name
   */
  public final void loadFromValuesWithFlag(final ObvevexExchange exchange,
                                           final ClearingKeyValue[] values, final boolean manual,
                                           String account) {
    fieldsPanel.loadFromValues(exchange, values, account);
    // The panel's fields become the dialog's fields, so getFields returns these keys.
    fields = fieldsPanel.getFields();
    updateFieldsEditable(manual);
    showDialog();
  }

  /**
   * Loads the fields from the given values
   *
   * @param exchange the exchange to use to load a clearing fields with given vendor
   * @param values   keys
   * @param account  account name
   */
  public final void loadFromValues(final ObvevexExchange exchange,
                                   final ClearingKeyValue[] values,
                                   final String account) {
    fieldsPanel.loadFromValues(exchange, values, account);
    // Unlike the flagged version, this neither changes editability nor shows the dialog.
    fields = fieldsPanel.getFields();
  }

  /**
   * Gets the FieldsPanel associated with this fields dialog
   *
   * @return the clearing fields panel
   */

  public final ClearingFieldsPanel getFieldsPanel() {
    return fieldsPanel;
  }

  private void updateFieldsEditable(final boolean enabled) {
    Component[] components = fieldsPanel.getComponents();
    for (Component component : components) {
      // Every component gets the field font; only text fields and combos change editability.
      component.setFont(fieldFont);
      if (component instanceof JTextField) {
        ((JTextField) component).setEditable(enabled);
      } else if (component instanceof JComboBox) {
        component.setEnabled(enabled);
      }
    }
    // Revalidate and repaint make the changed fonts and states show.
    fieldsPanel.revalidate();
    fieldsPanel.repaint();
  }

  /**
   * Gets the fields of this clearing fields dialog
   *
   * @return the array of clearing fields with their associated values
   */
  public final ClearingExchangeField[] getFields() {
    return fields;
  }

  /**
   * Clears the fields of this clearing fields dialog; the given fields are ignored
   *
   * @param fs ignored
   */
  public final void setFields(ClearingExchangeField[] fs) {
    // Always null; loadKeyValues then falls back to the account's fields.
    fields = null;
  }

  /**
   * Resets the dismissed state of this Clearing Fields Dialog; the given value is ignored
   *
   * @param bool ignored
   */

  public final void setDismissed(boolean bool) {
    // Always false; a closed window sets it true through the window listener.
    this.dismissed = false;
  }

  /**
   * Adds the clearing fields listener to this dialog's list of Clearing fields listeners
   *
   * @param field the listener to add
   */
  public final void addFieldListener(final ClearingFieldsListener field) {
    AppUtils.requireNonNull(field);
    // Guarded because onOk iterates the same list under this lock.
    synchronized (fieldListeners) {
      fieldListeners.add(field);
    }
  }


  @Override
  public final void onOk() {
    // The panel's values are saved before the listeners are told, so getFields gives the same
    // array they receive.
    fields = fieldsPanel.getFields();
    synchronized (fieldListeners) {
      for (Iterator iterator = fieldListeners.iterator(); iterator.hasNext(); ) {
        ClearingFieldsListener listener = (ClearingFieldsListener) iterator.next();
        // Listeners run while the lock is held, so a listener that adds another here would change
        // the list during iteration.
        listener.onFields(fields);
      }
    }
    dispose();
  }
}
