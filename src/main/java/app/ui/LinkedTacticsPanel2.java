/*
 * Order-ticket sub-panel for one linked tactic: a contract picker, a price table, price and volume
 * spinners, a duration selector and an enabled check box. The panel registers itself with its
 * contract field, so each pick goes through onContractSelected. That call tells the owning
 * OrderTicketPanel first, then stores the contract and passes it to the price table and the field.
 * The owner reads and writes the widgets as plain numbers and strings through the getters and
 * setters. clear() resets every widget, while resetSpinners() resets only the two spinners.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class LinkedTacticsPanel2 extends JPanel implements ContractSelectionListener {

    private static final long serialVersionUID = -5745802185406033460L;

    private final JLabel titleLabel;

    private final ContractField contractBox;

    private final TradeTablePanel priceTable;

    private final JPanel tacticsPanel;

    private final NumericSpinner volumeSpinner;

    private final ContractPriceInput priceSpinner;

    private final JPanel rightPanel;

    private final PanelWidget durationSelector;

    private final JCheckBox enabledCheckBox;

    private Contract contract;

    private final OrderTicketPanel owner;

    public LinkedTacticsPanel2(OrderTicketPanel owner, SelectionListener2 selectionListener, DialogProvider dialogProvider) {

        this.owner = owner;

        GridBagLayout gridBagLayout = new GridBagLayout();
        // The outer grid has columns of 233, 68 and 68 px, holding the tactics block, the price
        // spinner and the volume spinner. The trailing 0 column and the Double.MIN_VALUE weight
        // are the only weighted slot, so they take all spare space and the real columns keep their
        // sizes.
        gridBagLayout.columnWidths = new int[] { 233, 68, 68, 0 };
        gridBagLayout.rowHeights = new int[] { 84, 58, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };

        setLayout(gridBagLayout);

        tacticsPanel = new JPanel();
        GridBagConstraints gbc_tacticsPanel = new GridBagConstraints();
        gbc_tacticsPanel.fill = GridBagConstraints.BOTH;
        gbc_tacticsPanel.insets = new Insets(0, 0, 5, 5);
        gbc_tacticsPanel.gridx = 0;
        gbc_tacticsPanel.gridy = 0;
        add(tacticsPanel, gbc_tacticsPanel);
        GridBagLayout gbl_tacticsPanel = new GridBagLayout();
        gbl_tacticsPanel.columnWidths = new int[] { 228, 0 };
        gbl_tacticsPanel.rowHeights = new int[] { 22, 24, 20, 0 };
        gbl_tacticsPanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
        gbl_tacticsPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
        tacticsPanel.setLayout(gbl_tacticsPanel);

        contractBox = new ContractField(dialogProvider, OrderTicketPanel.getDialogTitle(), "KOE_LINKED_TACTICS_CONTRACT");
        // Registering this panel is what routes the field's selections into onContractSelected.
        contractBox.addContractListener(this);

        // The tactics block stacks three rows: the title, the contract field and the price table
        // (22, 24 and 20 px).
        titleLabel = new JLabel(MessagesDatabase.MSG_1000032.getMessage());
        GridBagConstraints gbc_titleLabel = new GridBagConstraints();
        gbc_titleLabel.fill = GridBagConstraints.BOTH;
        gbc_titleLabel.insets = new Insets(0, 0, 5, 0);
        gbc_titleLabel.gridx = 0;
        gbc_titleLabel.gridy = 0;
        tacticsPanel.add(titleLabel, gbc_titleLabel);
        GridBagConstraints gbc_contractBox = new GridBagConstraints();
        gbc_contractBox.fill = GridBagConstraints.BOTH;
        gbc_contractBox.insets = new Insets(0, 0, 5, 0);
        gbc_contractBox.gridx = 0;
        gbc_contractBox.gridy = 1;
        tacticsPanel.add(contractBox, gbc_contractBox);

        priceTable = new TradeTablePanel("KOE_LINKED_TACTICS_PRICE_TABLE");
        GridBagConstraints gbc_priceTable = new GridBagConstraints();
        gbc_priceTable.fill = GridBagConstraints.BOTH;
        gbc_priceTable.gridx = 0;
        gbc_priceTable.gridy = 2;
        tacticsPanel.add(priceTable, gbc_priceTable);

        volumeSpinner = new NumericSpinner(owner, MessagesDatabase.MSG_1000033.getMessage());
        volumeSpinner.setName("KOE_MIT_VOLUME_SPINNER");
        // Both casts assume NumericSpinner and its body panel use GridBagLayout; any other
        // layout throws ClassCastException here.
        GridBagLayout volumeSpinnerGL = (GridBagLayout) this.volumeSpinner.getBodyPanel().getLayout();
        // These override the spinner's own grid, giving body rows of 25, 22 and 25 px (72 px) and
        // an outer first row of 45 px, with zero weights so no row stretches. The price spinner
        // gets the same values below, so the two spinner columns line up.
        volumeSpinnerGL.rowHeights = new int[] { 25, 22, 25 };
        volumeSpinnerGL.rowWeights = new double[] { 0.0, 0.0, 0.0 };
        GridBagLayout volumeSpinnerGL2 = (GridBagLayout) this.volumeSpinner.getLayout();
        volumeSpinnerGL2.rowWeights = new double[] { 0.0, 0.0 };
        volumeSpinnerGL2.rowHeights = new int[] { 45, 0 };

        priceSpinner = new ContractPriceInput(owner, MessagesDatabase.MSG_1000034.getMessage());
        priceSpinner.setName("KOE_MIT_PRICE_SPINNER");
        GridBagLayout priceSpinnerGL = (GridBagLayout) priceSpinner.getBodyPanel().getLayout();
        priceSpinnerGL.rowWeights = new double[] { 0.0, 0.0, 0.0 };
        priceSpinnerGL.rowHeights = new int[] { 25, 22, 25 };
        GridBagLayout priceSpinnerGL2 = (GridBagLayout) priceSpinner.getLayout();
        priceSpinnerGL2.rowHeights = new int[] { 45, 0 };
        priceSpinnerGL2.rowWeights = new double[] { 0.0, 0.0 };
        // Both spinners start at "0". resetSpinners later sets the price text to "" instead.
        priceSpinner.setPriceText("0");
        GridBagConstraints gbc_priceSpinner = new GridBagConstraints();
        gbc_priceSpinner.anchor = GridBagConstraints.WEST;
        gbc_priceSpinner.insets = new Insets(0, 0, 5, 5);
        gbc_priceSpinner.gridx = 1;
        gbc_priceSpinner.gridy = 0;
        add(priceSpinner, gbc_priceSpinner);

        volumeSpinner.setValueText("0");

        GridBagConstraints gbc_quantitySpinner = new GridBagConstraints();
        gbc_quantitySpinner.anchor = GridBagConstraints.NORTH;
        gbc_quantitySpinner.fill = GridBagConstraints.HORIZONTAL;
        gbc_quantitySpinner.insets = new Insets(0, 0, 5, 0);
        gbc_quantitySpinner.gridx = 2;
        gbc_quantitySpinner.gridy = 0;
        add(volumeSpinner, gbc_quantitySpinner);

        // Row 1 of the right side spans both spinner columns (gridwidth 2) and is anchored SOUTH
        // in the 58 px row. It holds the duration selector above the check box.
        rightPanel = new JPanel();
        GridBagConstraints gbc_rightPanel = new GridBagConstraints();
        gbc_rightPanel.anchor = GridBagConstraints.SOUTH;
        gbc_rightPanel.gridwidth = 2;
        gbc_rightPanel.gridx = 1;
        gbc_rightPanel.gridy = 1;
        add(rightPanel, gbc_rightPanel);
        GridBagLayout gbl_rightPanel = new GridBagLayout();
        gbl_rightPanel.columnWidths = new int[] { 88, 0 };
        gbl_rightPanel.rowHeights = new int[] { 14, 0, 0 };
        gbl_rightPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbl_rightPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        rightPanel.setLayout(gbl_rightPanel);

        durationSelector = new PanelWidget(owner);
        GridBagConstraints gbc_priceCombo = new GridBagConstraints();
        gbc_priceCombo.fill = GridBagConstraints.BOTH;
        gbc_priceCombo.insets = new Insets(0, 0, 5, 0);
        gbc_priceCombo.gridx = 0;
        gbc_priceCombo.gridy = 0;
        rightPanel.add(durationSelector, gbc_priceCombo);

        // The owner sees the check box state only as 0 or 1, through getEnabledState and
        // setEnabledState.
        enabledCheckBox = new JCheckBox(MessagesDatabase.MSG_1000035.getMessage());
        GridBagConstraints gbc_enabledCheckBox = new GridBagConstraints();
        gbc_enabledCheckBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_enabledCheckBox.gridx = 0;
        gbc_enabledCheckBox.gridy = 1;
        enabledCheckBox.addChangeListener(new NoOpChangeListener(this));
        rightPanel.add(enabledCheckBox, gbc_enabledCheckBox);
    }

    public final ContractPriceInput getPriceSpinner() {
        return priceSpinner;
    }

    /**
     * The same Dimension goes to both spinner fields, so price and volume always share a preferred
     * size.
     */
    public final void setSpinnerSize(Dimension size) {

        priceSpinner.setFieldPreferredSize(size);
        volumeSpinner.setFieldPreferredSize(size);
    }

    public final void setSpinnerMinimumSize(Dimension size) {

        priceSpinner.setFieldMinimumSize(size);
        volumeSpinner.setFieldMinimumSize(size);
    }

    /**
     * Price and volume become editable, but the contract field and the duration combo are locked.
     * After this call only those two values can change.
     */
    public final void enableSpinners() {

        priceSpinner.setControlsEnabled(true);
        volumeSpinner.setControlsEnabled(true);
        contractBox.setEditable(false);
        durationSelector.setComboEnabled(false);
    }

    /**
     * The contract, the duration and the check box are left alone. Use clear() for a full reset.
     */
    public final void resetSpinners() {

        priceSpinner.setPriceText("");
        volumeSpinner.resetValue();
        priceSpinner.setAllowDecimal(true);
    }

    /**
     * After this, getContractString returns null until setContract or a new selection runs. The
     * duration goes back to its first entry and the check box is unticked.
     */
    public final void clear() {

        priceTable.setOrder(null);
        contractBox.clear();
        priceSpinner.clearContract();
        volumeSpinner.resetValue();
        contract = null;
        enabledCheckBox.setSelected(false);
        durationSelector.selectFirst();
    }

    /**
     * This affects only the price spinner. The stored contract, the price table and the contract
     * field keep their previous contract.
     */
    public final void setContractForPrice(Contract contractLeg) {

        priceSpinner.setContract(contractLeg);
    }

    /**
     * This overload sets the accent colour, optionally animated. The one-argument setColor sets
     * the background colour instead.
     */
    public final void setColor(Color color, boolean animate) {
        priceSpinner.setAccentColor(color, animate);
        volumeSpinner.setAccentColor(color, animate);
    }

    /**
     * Returns null when no contract is stored. Otherwise it returns getScLibGlidMnemo() of the
     * contract's getGlContract().
     */
    public final String getContractString() {

        if (contract == null) {
            return null;
        }

        return contract.getGlContract().getScLibGlidMnemo();
    }

    /**
     * Reads the int value of the selected duration entry. setDurationIndex selects an entry
     * through selectPriceByCode with the number given.
     */
    public final int getDurationValue() {
        return durationSelector.getSelectedPrice().getIntValue();
    }

    public final String getDurationText() {
        return durationSelector.getSelectedPrice().getDescription();
    }

    public final double getPriceValue() {
        return priceSpinner.getPriceValue();
    }

    public final double getVolumeValue() {
        // The raw text goes through Double.parseDouble: "12" gives 12.0, while empty or
        // non-numeric text throws NumberFormatException.
        return Double.parseDouble(volumeSpinner.getText());
    }

    /**
     * The same contract goes to the stored field, the price table and the contract field, so all
     * three stay in step.
     */
    public final void setContract(Contract contract2) {

        contract = contract2;
        priceTable.setOrder(contract2);
        contractBox.setContract(contract2);
    }

    public final void setDurationIndex(int valueIdx) {
        durationSelector.selectPriceByCode(valueIdx);
    }

    public final void setPriceValue(double price) {
        priceSpinner.setPrice(price);
    }

    public final void setVolumeValue(double volume) {
        // The cast truncates toward zero, so 12.7 shows as "12" and -1.5 as "-1".
        volumeSpinner.setText(String.valueOf((int) volume));
    }

    public final void setColor(Color color) {
        volumeSpinner.setBackgroundColor(color);
        priceSpinner.setBackgroundColor(color);
    }

    public final int getEnabledState() {
        return enabledCheckBox.isSelected() ? 1 : 0;
    }

    public final void setEnabledState(int state) {
        // Only 1 ticks the box. 0, 2 or any other value unticks it.
        this.enabledCheckBox.setSelected(state == 1 ? true : false);
    }

    @Override
    public final void onContractSelected(Contract leg) {

        // The owner is told before the new contract is stored. While owner.onContractChanged runs,
        // getContractString still returns the previous contract.
        owner.onContractChanged();
        setContract(leg);
    }
}
