/*
 * Swing panel holding an order's iceberg parameters: display size, max size, initial display
 * quantity, min and max delay, plus an enable checkbox. Which inputs are enabled depends on
 * whether the selected contract's leg name appears in the iceberg exchange lists of UserSettings.
 * updateForSelection applies these rules for a new selection and loadOrder for an existing order.
 * Registered IcebergStateListeners receive the allowed and selected state whenever the checkbox
 * fires an action, and when loadOrder loads an order carrying an iceberg flag. A null contract
 * resets every field to 0 and disables them all.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public final class IcebergPanel extends JPanel {

  /**
   * Serial Version UID is a universal version identifier for a Serializable
   * class. Deserialization uses this number to ensure that a loaded class
   * corresponds exactly to a serialized object. If no match is found, then an
   * InvalidClassException is thrown.
   */
  private static final long serialVersionUID = 1L;

  private final SpinnerField sizeField;
  private final SpinnerField maxField;
  private final SpinnerField initField;
  private final SpinnerField minDelayField;
  private final SpinnerField maxDelayField;
  private final TitledBorder border;
  private final SpinnerNumberAdapter sizeAdapter;
  private final JPanel quantityPanel;
  private final JPanel delayPanel;
  private final JCheckBox enableBox = new JCheckBox(MessagesDatabase.MSG_1000191.getMessage());
  /**
   * IcebergStateListener instances, called in registration order by notifyListeners.
   */
  private final List listeners;
  /**
   * Contract last passed to updateForSelection or loadOrder; isIcebergAllowed reads its leg name,
   * and null means nothing is allowed.
   */
  private Contract currentSelection;

  public IcebergPanel() {
    // Size goes through an adapter of its own on Max's model, whose limit is set in applySize;
    // every field starts at 0 (reset).
    SpinnerNumberModel sizeModel = new SpinnerNumberModel(1, 0, 9999, 1);
    sizeAdapter = new SpinnerNumberAdapter(sizeModel);

    this.border = new TitledBorder("Iceberg");
    this.setBorder(this.border);

    GridBagLayout gridBagLayout;
    (gridBagLayout = new GridBagLayout()).columnWidths = new int[] {140, 0};
    gridBagLayout.rowHeights = new int[] {37, 37, 0};
    gridBagLayout.columnWeights = new double[] {0.0D, Double.MIN_VALUE};
    gridBagLayout.rowWeights = new double[] {0.0D, 1.0D, Double.MIN_VALUE};
    this.setLayout(gridBagLayout);

    this.quantityPanel = new JPanel();
    this.add(this.quantityPanel,
        new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

    GridBagLayout layout = new GridBagLayout();
    // Three 45-pixel columns for Size, Max and Init.
    layout.columnWidths = new int[] {45, 45, 45, 0};
    layout.rowHeights = new int[] {34, 0};
    layout.columnWeights = new double[] {0.0D, 0.0D, 0.0D, Double.MIN_VALUE};
    layout.rowWeights = new double[] {0.0D, Double.MIN_VALUE};
    this.quantityPanel.setLayout(layout);

    this.sizeField = new SpinnerField(false, "Size", sizeAdapter);
    this.sizeField.setToolTipText("Size Display");
    this.sizeField.setEditable(true);
    this.sizeField.setSpinnerEnabled(true);
    this.quantityPanel.add(this.sizeField,
        new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
    this.maxField = new SpinnerField(false, "Max", sizeModel);
    this.maxField.setToolTipText("Max Display");
    this.maxField.setEditable(true);
    this.maxField.setSpinnerEnabled(true);
    this.quantityPanel.add(this.maxField,
        new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
    this.initField = new SpinnerField(false, "Init", new SpinnerNumberModel(1, 0, 999999, 1));
    this.initField.setToolTipText("Init Display");
    this.initField.setEditable(true);
    this.initField.setSpinnerEnabled(true);
    this.quantityPanel.add(this.initField,
        new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    this.delayPanel = new JPanel();
    this.add(this.delayPanel,
        new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    layout = new GridBagLayout();
    // Two 45-pixel columns for the delays; the checkbox takes a third cell to their right with a
    // 5-pixel left inset.
    layout.columnWidths = new int[] {45, 45, 0};
    layout.rowHeights = new int[] {34, 0};
    layout.columnWeights = new double[] {0.0D, 0.0D, Double.MIN_VALUE};
    layout.rowWeights = new double[] {0.0D, Double.MIN_VALUE};
    this.delayPanel.setLayout(layout);

    this.minDelayField =
        new SpinnerField(false, "Min Delay", new SpinnerNumberModel(1, 0, 999999, 1));
    this.minDelayField.setToolTipText("Min Delay");
    this.minDelayField.setEditable(true);
    this.minDelayField.setSpinnerEnabled(true);
    this.delayPanel.add(this.minDelayField,
        new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
    this.maxDelayField =
        new SpinnerField(false, "Max Delay", new SpinnerNumberModel(1, 0, 999999, 1));
    this.maxDelayField.setToolTipText("Max Delay");
    this.maxDelayField.setEditable(true);
    this.maxDelayField.setSpinnerEnabled(true);
    this.delayPanel.add(this.maxDelayField,
        new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.delayPanel.add(this.enableBox,
        new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
    this.listeners = new ArrayList();

    enableBox.addActionListener(new IcebergToggleListener(this));
    // The models start at 1, so this call is what brings every field to 0.
    reset();
  }

  public final void applyFont(Font font) {
    this.sizeField.setSpinnerFont(font);
    this.maxField.setSpinnerFont(font);
    this.initField.setSpinnerFont(font);
    this.minDelayField.setSpinnerFont(font);
    this.maxDelayField.setSpinnerFont(font);

    this.border.setTitleFont(font);
    this.enableBox.setFont(font);
    // Width is the pixel width of "Iceberg" in the new font plus 25, height the font size plus 10;
    // a 12-point font gives a height of 22.
    this.enableBox.setPreferredSize(
        new Dimension(this.enableBox.getFontMetrics(font).stringWidth("Iceberg") + 25,
            font.getSize() + 10));
    // Keeps the current minimum width and raises only the height to match the preferred height.
    this.enableBox.setMinimumSize(
        new Dimension(this.enableBox.getMinimumSize().width, font.getSize() + 10));
  }

  public final void applySize(int max) {
    // A zero max clears all five fields to 0 before the limit is set; any other value leaves the
    // fields as they are.
    if (max == 0)
      this.reset();

    this.sizeAdapter.setLimit(max);
  }

  public final void reset() {
    // Zeroes values only; enabled states and the checkbox are left unchanged.
    this.sizeField.setValue(0);
    this.maxField.setValue(0);

    this.initField.setValue(0);

    this.minDelayField.setValue(0);
    this.maxDelayField.setValue(0);
  }

  public final int getDisplaySize() {
    return this.sizeField.getValue();
  }

  public final void setDisplaySize(int size) {
    this.sizeField.setValue(size);
  }

  public final int getMax() {
    return this.maxField.getValue();
  }

  public final int getInit() {
    return this.initField.getValue();
  }

  public final int getMinDelay() {
    return this.minDelayField.getValue();
  }

  public final int getMaxDelay() {
    return this.maxDelayField.getValue();
  }

  /**
   * A max size makes the iceberg a random one.
   */
  public final boolean hasMaxQuantity() {
    return this.maxField.getValue() > 0;
  }

  /**
   * Attaches one listener to all five spinners and the checkbox; removeFieldKeyListener detaches
   * it from exactly the same six components.
   */
  public final void addFieldKeyListener(KeyListener listener) {
    sizeField.attachKeyListener(listener);
    maxField.attachKeyListener(listener);
    initField.attachKeyListener(listener);
    minDelayField.attachKeyListener(listener);
    maxDelayField.attachKeyListener(listener);
    enableBox.addKeyListener(listener);
  }

  public final void removeFieldKeyListener(KeyListener listener) {
    sizeField.detachKeyListener(listener);
    maxField.detachKeyListener(listener);
    initField.detachKeyListener(listener);
    minDelayField.detachKeyListener(listener);
    maxDelayField.detachKeyListener(listener);
    enableBox.removeKeyListener(listener);
  }

  public final void updateForSelection(Contract leg) {
    // Stored before the null check so isIcebergAllowed reflects this leg even when it is null.
    this.currentSelection = leg;
    if (!hasSelection(leg))
      return;

    // An exchange outside the iceberg orders list disables every input, the checkbox included, but
    // keeps the current values.
    if (!isIcebergAllowed()) {
      disableFields();
      return;
    }

    enableBox.setEnabled(true);

    sizeField.setSpinnerEnabled(true);

    String exchange = leg.getLegName();
    boolean enableMax;
    // Max is editable only for exchanges in the randomize list, and this result also gates Init
    // below.
    if (enableMax = Values.containsItem(
        UserSettings.getInstance().ICEBERG_RANDOMIZE_EXCHANGES, exchange))
      maxField.setSpinnerEnabled(true);
    else
      maxField.setSpinnerEnabled(false);

    if (Values.containsItem(
        UserSettings.getInstance().ICEBERG_TIMER_EXCHANGES, exchange)) {
      minDelayField.setSpinnerEnabled(true);
      maxDelayField.setSpinnerEnabled(true);
    } else {
      minDelayField.setSpinnerEnabled(false);
      maxDelayField.setSpinnerEnabled(false);
    }

    // Init needs both lists: an exchange in the init list but not in the randomize list leaves
    // Init disabled.
    if (Values.containsItem(
        UserSettings.getInstance().ICEBERG_INIT_EXCHANGES, exchange) && enableMax)
      initField.setSpinnerEnabled(true);
    else
      initField.setSpinnerEnabled(false);
  }

  public final void loadOrder(OrderInfo order, boolean editing) {
    // A null order yields a null leg, so hasSelection returns before any order field is read.
    Contract leg =
        order == null ? null : StaticDataProviderHolder.getInstance().getContract(order.glContract);

    this.currentSelection = leg;
    if (!hasSelection(leg))
      return;

    boolean active;
    // Active when the trigger list holds either ICEBERG or ICEBERG_RANDOM.
    if (!SecondModelTypeRegistry.containsFlag(order.triggerList,
        TriggerType.ICEBERG)) {
      if (!SecondModelTypeRegistry.containsFlag(order.triggerList,
          TriggerType.ICEBERG_RANDOM)) {
        active = false;
      } else
        active = true;
    } else
      active = true;

    // While editing, the checkbox is locked and only Max and Init follow the order's iceberg kind;
    // Size and the delays keep their current enabled state, and an order with neither flag leaves
    // Max and Init as they were. Otherwise the selection rules of updateForSelection apply.
    if (editing) {
      enableBox.setEnabled(false);
      if (SecondModelTypeRegistry.containsFlag(order.triggerList,
          TriggerType.ICEBERG)) {
        maxField.setSpinnerEnabled(false);
        initField.setSpinnerEnabled(false);
      } else if (SecondModelTypeRegistry.containsFlag(order.triggerList,
          TriggerType.ICEBERG_RANDOM)) {
        maxField.setSpinnerEnabled(true);
        initField.setSpinnerEnabled(true);
      }
    } else
      updateForSelection(leg);

    // Only ever ticks the box; an order without an iceberg flag leaves its selected state as it
    // was.
    if (active)
      enableBox.setSelected(true);

    // Size and Max show the order's display quantity and its max size.
    sizeField.setValue(order.triggerQuantity1);
    maxField.setValue(order.triggerQuantity2);
    initField.setValue(order.triggerInitDispQty);
    minDelayField.setValue(order.icebergMinDelay);
    maxDelayField.setValue(order.icebergMaxDelay);

    // Listeners hear about a loaded order only when it carries an iceberg flag.
    if (active)
      notifyListeners();
  }

  /**
   * Returns false for a null leg after resetting and disabling every field, so callers just
   * return.
   */
  private boolean hasSelection(Contract leg) {
    if (leg == null) {
      this.reset();
      this.disableFields();
      return false;
    }
    return true;
  }

  private void disableFields() {
    sizeField.setSpinnerEnabled(false);
    maxField.setSpinnerEnabled(false);
    initField.setSpinnerEnabled(false);
    minDelayField.setSpinnerEnabled(false);
    maxDelayField.setSpinnerEnabled(false);
    enableBox.setEnabled(false);
  }

  public final JCheckBox getEnableCheckBox() {
    return this.enableBox;
  }

  public final boolean isIcebergEnabled() {
    return this.enableBox.isSelected();
  }

  public final void addListener(IcebergStateListener listener) {
    this.listeners.add(listener);
  }

  /**
   * The checkbox is shown only if the current selection is allowed and the caller permits it;
   * hiding it also unticks it without notifying listeners.
   */
  public final void setAvailable(boolean available) {
    this.enableBox.setVisible(isIcebergAllowed() && available);
    if (!this.enableBox.isVisible())
      this.enableBox.setSelected(false);
  }

  public final boolean isIcebergAllowed() {
    // False when there is no selection; otherwise true only if the leg name is in the iceberg
    // orders exchange list.
    if (currentSelection != null)
      if (Values.containsItem(UserSettings.getInstance().ICEBERG_ORDERS_EXCHANGES,
          currentSelection.getLegName()))
        return true;
    return false;
  }

  public final void clearSelection() {
    // Drops the selection and unticks the box without touching field values or notifying
    // listeners.
    this.currentSelection = null;
    this.enableBox.setSelected(false);
  }

  // tells every registered listener the current allowed and selected state
  final void notifyListeners() {
    // The call sits in the loop's update clause, so each listener gets exactly one call and
    // isIcebergAllowed is re-evaluated for each; an empty list makes no calls.
    for (Iterator<IcebergStateListener> iter = this.listeners.iterator(); iter.hasNext(); iter.next()
        .onIcebergChanged(isIcebergAllowed(), this.enableBox.isSelected()))
      ;
  }

}
