package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Panel showing one side (buy or sell) of a wholesale order.
 * 
 */
public final class SidePanel extends JPanel {

	/** Default serial version id. */
	private static final long serialVersionUID = -7455486807266074746L;

	/** The label of this side panel. */
	private final JLabel sideLabel;
	
	/** The {@link JPanel} that is used to show the content of this panel. */
	private final JPanel contentPanel;

	/** The {@link OpenCloseField} of this side. */
	private final OpenCloseField openCloseField;

	/** The {@link ClearingService} to show account and netting id. */
	final ClearingService model;

	/** The account component of this side panel. */
	private final JPanel accountComponent;

	/** The parent of this {@link SidePanel}. */
	private final OrderTicketPanel parent;

	/** Tells whether the check box is selected for this side. */
	boolean checked = false;

	/** The {@link JCheckBox} use to select the Sell Side of the {@code WholesalePanel}. */
	final JCheckBox checkBox;
	
	/** The regulatory panel of this side. */
	private final RegulatoryPanel quantityField;
	
	/** The contract. */
	private Contract contract;

	/**
	 * Creates a {@link SidePanel} for the specified parent {@link OrderTicketPanel} and 
	 * the service previously created in the {@link OrderTicketPanel}.
	 * 
	 * @param parent The parent {@link OrderTicketPanel}.
	 * @param sideText The text of the side.
	 * @param serviceToUse The {@link ClearingService} being used.
	 * @param createCheckBox Whether the check box is shown.
	 */
	public SidePanel(final OrderTicketPanel parent, final String sideText, final ClearingService serviceToUse, final boolean createCheckBox) {
		this.parent = parent;
		this.model = serviceToUse;
		// The account panel is created by the owner, and later reads and writes go back through
		// the owner with this component.
		accountComponent = parent.getOwner().getPanel(true);
		setName("SP_IN_");
		// These constraints are prepared here and used later, for the account component and for
		// the clearing model inside the account panel.
		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.fill = GridBagConstraints.VERTICAL;
		gbc_label_6.anchor = GridBagConstraints.WEST;
		gbc_label_6.gridx = 0;
		gbc_label_6.gridy = 0;
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox.gridx = 0;
		gbc_comboBox.gridy = 1;

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 192, 0 };
		gridBagLayout.rowHeights = new int[] { 165, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		GridBagLayout panel_gridBagLayout = new GridBagLayout();
		panel_gridBagLayout.columnWidths = new int[] { 187, 0 };
		// Content rows are the label, the account area, open/close with the check box, and the
		// account component; the regulatory panel goes in row 4, outside the sized rows.
		panel_gridBagLayout.rowHeights = new int[] { 24, 54, 46, 30, 0 };
		panel_gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		contentPanel.setLayout(panel_gridBagLayout);
		sideLabel = new JLabel(sideText);
		GridBagConstraints gbc_lblKk = new GridBagConstraints();
		gbc_lblKk.insets = new Insets(0, 0, 5, 0);
		gbc_lblKk.gridx = 0;
		gbc_lblKk.gridy = 0;
		sideLabel.setFont(Fonts.dialogBold14);
		// The initial colour compares against OrderTicketPanel.sellText, while the text passed in
		// comes from WholesalePanel's own strings.
		sideLabel.setForeground(sideText.equals(OrderTicketPanel.sellText) ? OrderTicketPanel.sellColor : OrderTicketPanel.buyColor);
		contentPanel.add(sideLabel, gbc_lblKk);
		JPanel panel_5 = new JPanel();
		panel_5.setName("ACCOUNT_PANEL");
		GridBagConstraints gbc_panel_5 = new GridBagConstraints();
		gbc_panel_5.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_5.anchor = GridBagConstraints.NORTH;
		gbc_panel_5.insets = new Insets(0, 0, 5, 0);
		gbc_panel_5.gridx = 0;
		gbc_panel_5.gridy = 1;
		contentPanel.add(panel_5, gbc_panel_5);
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[] { 188, 0 };
		gbl_panel_5.rowHeights = new int[] { 19, 25, 0 };
		gbl_panel_5.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gbl_panel_5.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panel_5.setLayout(gbl_panel_5);
		JPanel panel_3 = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.anchor = GridBagConstraints.NORTH;
		gbc_panel_3.insets = new Insets(0, 0, 5, 0);
		gbc_panel_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 2;
		contentPanel.add(panel_3, gbc_panel_3);
		GridBagLayout gbl_panel_3 = new GridBagLayout();
		gbl_panel_3.columnWidths = new int[] { 89, 47, 0 };
		gbl_panel_3.rowHeights = new int[] { 19, 0 };
		gbl_panel_3.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_3.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_3.setLayout(gbl_panel_3);
		openCloseField = new OpenCloseField(false);
		GridBagConstraints gbc_toggleButton = new GridBagConstraints();
		gbc_toggleButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_toggleButton.anchor = GridBagConstraints.SOUTH;
		gbc_toggleButton.gridx = 0;
		gbc_toggleButton.gridy = 0;
		panel_3.add(openCloseField, gbc_toggleButton);
		// The check box is always created so clear() and the listener can use it, but it is only
		// added and listened to when requested.
		checkBox = new JCheckBox(MessagesDatabase.MSG_1000023.getMessage());
		if (createCheckBox) {
			// Changing the inset after the open/close field was added has no effect, because add
			// copies the constraints when it is called.
			gbc_toggleButton.insets = new Insets(0, 0, 0, 5);
			checkBox.setToolTipText(MessagesDatabase.MSG_1000024.getMessage());
			GridBagConstraints gbc_check = new GridBagConstraints();
			gbc_check.anchor = GridBagConstraints.EAST;
			gbc_check.gridx = 1;
			gbc_check.gridy = 0;
			panel_3.add(checkBox, gbc_check);
			checkBox.addChangeListener(new SidePanelChangeListener(this));
		}
		JPanel panel_6 = new JPanel();
		GridBagConstraints gbc_panel_6 = new GridBagConstraints();
		gbc_panel_6.anchor = GridBagConstraints.NORTH;
		gbc_panel_6.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_6.gridx = 0;
		gbc_panel_6.gridy = 3;
		contentPanel.add(panel_6, gbc_panel_6);
		GridBagLayout gbl_panel_6 = new GridBagLayout();
		gbl_panel_6.columnWidths = new int[] { 89, 0 };
		gbl_panel_6.rowHeights = new int[] { 19, 0 };
		gbl_panel_6.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gbl_panel_6.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel_6.setLayout(gbl_panel_6);
		panel_6.add(accountComponent, gbc_label_6);
		JLabel label = new JLabel(MessagesDatabase.MSG_1000025.getMessage());
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 0, 5, 0);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		panel_5.add(label, gbc_label);
		// The cast assumes the ClearingService given is also a JPanel; anything else throws
		// ClassCastException.
		panel_5.add((JPanel) model, gbc_comboBox);
		quantityField = new RegulatoryPanel(parent.getOrderInfo(), parent.isTicketActive());
		GridBagConstraints gbc_quantityField = new GridBagConstraints();
		gbc_quantityField.fill = GridBagConstraints.HORIZONTAL;
		gbc_quantityField.anchor = GridBagConstraints.WEST;
		gbc_quantityField.insets = new Insets(10, 0, 0, 0);
		gbc_quantityField.gridx = 0;
		gbc_quantityField.gridy = 4;
		contentPanel.add(quantityField, gbc_quantityField);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		add(contentPanel, gbc_panel);
	}

	/** Clears the data handled by this {@link SidePanel}. */
	public final void clear() {
		model.reset();
		parent.getOwner().registerPanel("", accountComponent);
		openCloseField.selectFirst();
		checkBox.setSelected(false);
		// Before setContract has been called, the contract passed here is null.
		quantityField.updateFor(contract);
	}

	/**
	 * Gets the value of the {@link #openCloseField} as Integer.
	 * 
	 * @return The value of the {@link #openCloseField} as Integer.
	 */
	public final int getOpenClose() { return openCloseField.getSelectedId(); }

	/**
	 * Gets the selected account.
	 * 
	 * @return The value of the {@link #accountComponent}.
	 */
	public final String getAccount() { return parent.getOwner().getPanelKey(accountComponent); }

	/**
	 * Gets the {@link ClearingService} for this instance.
	 * 
	 * @return The {@link ClearingService} for this instance.
	 */
	public final ClearingService getModel() { return model; }

	/**
	 * Sets the label for this {@link SidePanel}.
	 * 
	 * @param text The name of the side.
	 * @param color The color of the side.
	 */
	public final void setLabel(final String text, final Color color) {
		sideLabel.setText(text);
		sideLabel.setForeground(color);
	}

	/**
	 * Tells whether the specified side has been checked or not.
	 * 
	 * @return Tells whether the side has been checked or not.
	 */
	public final boolean isChecked() { return checked; }

	/**
	 * Sets the exchange of this side to get the licsym.
	 * 
	 * @param exchange The exchange to set.
	 */
	public final void setExchange(final ObvevexExchange exchange) {
		// A null exchange throws NullPointerException.
		openCloseField.loadClearings(exchange.getExchangeLicsym());
	}

	/**
	 * Sets the contract being handled when a change occurs.
	 * 
	 * @param contract The new contract to set.
	 */
	public final void setContract(final Contract contract) {
		this.contract = contract;
		// The regulatory panel is shown only for MiFID2 contracts.
		quantityField.setVisible(RegulatoryFieldsDialog.isMifid2Order(contract));
	}
	
	/**
	 * Gets the order of this {@link SidePanel}.
	 * 
	 * @return The order of this {@link SidePanel}.
	 */
	public final RegulatoryFieldsDialog getOrder() { return quantityField.getRegulatoryHandler(); }
}
