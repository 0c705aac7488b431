/*
 * Swing panel for a stop order's trigger, holding a contract-bound price input, a trail checkbox,
 * a minimum quantity field, a reference price selector and a trigger validity selector. The
 * constructor lays these out with GridBagLayout, hands the ticket model to the selector widgets
 * and links the trail box to the reference price selector. Callers then drive the panel through
 * getters and setters that delegate to the child controls. reset returns the controls to defaults,
 * and enableEditing turns them back on.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerPriceType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class StopPricePanel extends JPanel {
	private static final long serialVersionUID = -8832227885055635083L;
	private final ContractPriceInput priceSpinner;
	private final JPanel detailsPanel;
	/**
	 * Package-visible, like refPricePanel, so TrailCheckListener can read the box and show or hide
	 * the reference price selector.
	 */
	final JCheckBox trailCheckBox;
	private final JLabel minQtyLabel;
	private final JTextField minQtyField;
	final PanelWidget refPricePanel;
	private final JLabel validityLabel;
	private final ValidityComboBox2 validityPanel;

	/**
	 * Create the panel
	 */
	public StopPricePanel(LegInputListener inputFieldPanel, OrderTicketPanel model) {

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Two columns, with the price input on the left and a details column on the right; rows 3
		// and 4 below hold the reference price and the trigger validity.
		gridBagLayout.columnWidths = new int[] { 36, 55, 0 };
		gridBagLayout.rowHeights = new int[] { 81, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		priceSpinner = new ContractPriceInput(inputFieldPanel, MessagesDatabase.MSG_1000057.getMessage());
		priceSpinner.setName("KOE_MIT_PRICE_SPINNER");
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		add(priceSpinner, gridBagConstraints);

		detailsPanel = new JPanel();
		final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 0;
		add(detailsPanel, gridBagConstraints_1);
		// The details column stacks the trail box, the minimum quantity label and its field in
		// rows 0 to 2 of its own grid.
		final GridBagLayout gridBagLayout_1 = new GridBagLayout();
		gridBagLayout_1.columnWidths = new int[] { 44, 0 };
		gridBagLayout_1.rowHeights = new int[] { 0, 0, 0, 0 };
		gridBagLayout_1.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout_1.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		detailsPanel.setLayout(gridBagLayout_1);

		trailCheckBox = new JCheckBox(MessagesDatabase.MSG_1000058.getMessage());
		trailCheckBox.setName("KOE_TRAIL_CHECK_BOX");
		// Toggling the box shows or hides refPricePanel through TrailCheckListener.
		trailCheckBox.addItemListener(new TrailCheckListener(this, model));
		final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.fill = GridBagConstraints.BOTH;
		gridBagConstraints_2.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_2.gridx = 0;
		gridBagConstraints_2.gridy = 0;
		detailsPanel.add(trailCheckBox, gridBagConstraints_2);

		minQtyLabel = new JLabel(MessagesDatabase.MSG_1000059.getMessage());
		final GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.fill = GridBagConstraints.BOTH;
		gridBagConstraints_3.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_3.gridx = 0;
		gridBagConstraints_3.gridy = 1;
		detailsPanel.add(minQtyLabel, gridBagConstraints_3);

		minQtyField = new JTextField();
		minQtyField.setName("KOE_STOP_MIN_QTY");
		// The field is backed by a LimitedDocument built from the ten digit characters, and it
		// starts at 0, the same value reset restores.
		final LimitedDocument document = new LimitedDocument("0123456789");
		minQtyField.setDocument(document);
		minQtyField.setHorizontalAlignment(SwingConstants.CENTER);
		minQtyField.setText("0");
		TextFieldHelper.addFocusSelectAll(minQtyField);
		final GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
		gridBagConstraints_5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_5.gridx = 0;
		gridBagConstraints_5.gridy = 2;
		detailsPanel.add(minQtyField, gridBagConstraints_5);
		minQtyField.setColumns(5);

		// Placed under the price input in column 0, beside the Trigger Validity label.
		refPricePanel = new PanelWidget(model, true);
		refPricePanel.setName("KOE_STOP_REF_PRICE_PANEL");
		final GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
		gridBagConstraints_6.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_6.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_6.gridx = 0;
		gridBagConstraints_6.gridy = 3;
		add(refPricePanel, gridBagConstraints_6);

		validityLabel = new JLabel("Trigger Validity");
		final GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
		gridBagConstraints_7.fill = GridBagConstraints.BOTH;
		gridBagConstraints_7.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_7.gridx = 1;
		gridBagConstraints_7.gridy = 3;
		add(validityLabel, gridBagConstraints_7);

		validityPanel = new ValidityComboBox2(model);
		validityPanel.setEnabled(true);
		validityPanel.setName("Trigger Validity");
		final GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
		gridBagConstraints_8.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints_8.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_8.gridx = 1;
		gridBagConstraints_8.gridy = 4;
		add(validityPanel, gridBagConstraints_8);
	}

	/**
	 * When the state actually changes, setSelected fires TrailCheckListener, so this also updates
	 * the reference price selector.
	 */
	public void setTrailChecked(boolean trailChecked) {
		trailCheckBox.setSelected(trailChecked);
	}

	public boolean isTrailChecked() {
		return trailCheckBox.isSelected();
	}

	/**
	 * Empty text gives 0. Text that Integer.parseInt rejects, such as 3000000000, which is beyond
	 * the int range, shows an error dialog and also gives 0, so callers cannot tell it from an
	 * empty field.
	 */
	public int getMinQty() {
		int minQty = 0;
		if (minQtyField.getText() != null && minQtyField.getText().length() > 0) {
			try {
				minQty = Integer.parseInt(minQtyField.getText());
			}
			catch (final NumberFormatException e) {
				JOptionPane.showMessageDialog(this, MessagesDatabase.MSG_1000060.getMessage(),
						MessagesDatabase.MSG_1000061.getMessage(),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return minQty;
	}

	public void setMinQty(int minQty) {
		minQtyField.setText(String.valueOf(minQty));
	}

	/**
	 * Clears the contract from the price input and returns every other control to its starting
	 * state; clearPrice only empties the price text and resets validity.
	 */
	public void reset() {
		priceSpinner.clearContract();
		minQtyField.setText("0");
		trailCheckBox.setSelected(false);
		refPricePanel.selectFirst();
		validityPanel.resetToDefault();
	}

	public void enableEditing() {
		priceSpinner.setControlsEnabled(true);
		minQtyField.setEnabled(true);
		trailCheckBox.setEnabled(true);
		refPricePanel.setComboEnabled(true);
		validityPanel.setEnabled(true);
	}

	public void setPriceSize(Dimension size) {
		priceSpinner.setFieldMaximumSize(size);
	}

	public void setPricePreferredSize(Dimension size) {
		priceSpinner.setFieldPreferredSize(size);
	}

	/**
	 * Sets the accent colour and passes the flag through to the price input; the one-argument
	 * overload sets the background instead.
	 */
	public void setPriceColor(Color color, boolean big) {
		priceSpinner.setAccentColor(color, big);
	}

	public void setPriceValue(Double value) {
		priceSpinner.setPrice(value);
	}

	/**
	 * Validity is reset first, so a null orderInfo leaves it reset. Good-till-date with a date
	 * restores both; good-till-date without a date, or any other validity, sets the validity
	 * alone.
	 */
	public void setOrderInfo(String orderId, OrderInfo orderInfo) {
		validityPanel.reset();
		if (orderInfo != null) {
			if (orderInfo.getTriggerValidity() == TriggerValidity.GOOD_TILL_DATE && orderInfo.triggerValidityDate != null) {
				validityPanel.setValidityUntil(TriggerValidity.GOOD_TILL_DATE, orderInfo.triggerValidityDate);
			}
			else {
				validityPanel.setValidity(orderInfo.getTriggerValidity());
			}
		}
	}

	public TriggerValidity getTriggerValidity() {
		return validityPanel.getValidity();
	}

	public Date getTriggerValidityDate() {
		return validityPanel.getDate();
	}

	public void clearPrice() {
		priceSpinner.setPriceText("");
		validityPanel.reset();
	}

	/**
	 * The contract sets what the price input works with; setRefPriceModel updates the reference
	 * price choices for a contract.
	 */
	public void setPriceModel(Contract contract) {
		priceSpinner.setContract(contract);
	}

	public Double getPriceValue() {
		// an emptied stop price shows "0", as no price does (setPrice(null)): it is no price
		return "0".equals(priceSpinner.getText()) ? null : priceSpinner.getPrice();
	}

	public void setPriceColor(Color color) {
		priceSpinner.setBackgroundColor(color);
	}

	public TriggerPriceType getRefPriceType() {
		return refPricePanel.getSelectedPrice();
	}

	/**
	 * The int is a reference price code that the widget looks up.
	 */
	public void setRefPriceType(int value) {
		refPricePanel.selectPriceByCode(value);
	}

	public void setRefPriceModel(Contract contract) {
		refPricePanel.updateForOrder(contract);
	}

	public void resetValidity(String orderId) {
		validityPanel.reset();
	}

	public void setValidityVisible(boolean isVisible) {
		validityPanel.setVisible(isVisible);
	}

	@Override
	public void addKeyListener(KeyListener keyListener) {
		validityPanel.addKeyListener(keyListener);
	}

	@Override
	public void removeKeyListener(KeyListener keyListener) {
		validityPanel.removeKeyListener(keyListener);
	}

}
