/*
 * Builds the input form for a linked tactics order. It has three grid columns: a trigger column
 * (title, contract picker, trade price table and an optional trigger-failure action), a peg column
 * (reference price combo and minimum quantity field), and a price input. Picking a contract or a
 * price-table value fills the price input and calls the parent ticket's onChange. setOrder and
 * clear keep the order field, price table, price input and contract field in step. Getters read
 * the widgets directly, so they return what is on screen at the time of the call.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel used to hold data for a Linked Tactics (OpenTS) order
 */
public final class LinkedTacticsPanel extends JPanel implements ContractSelectionListener, ColumnChangeListener2 {
    private static final long serialVersionUID = -5745802185406033460L;

    /**
     * Receives onChange for every contract, price-table and reference-price change, and is also
     * handed to the price input and the reference combo's item listener.
     */
    private OrderTicketPanel parent;

    private final JLabel titleLabel;

    private final ContractField contractPanel;
    private final TradeTablePanel pricePanel;
    private final JPanel triggerPanel;

    private final JComboBox pegRefCombo;
    private final JPanel pegPanel;

    private final ContractPriceInput priceSpinner;

    private final JLabel pegRefLabel;
    private final JComboBox triggerActionCombo;
    private final JLabel stopLabel;
    private final JTextField stopMinQty;

    /**
     * The contract currently shown. It is null before the first setOrder and after clear, and
     * getContractString checks for that case.
     */
    private Contract order;

    /**
     * Create the panel.
     *
     * @param parent               The Order Ticket panel this belongs to
     * @param orderTicketListener  Not used by this panel
     * @param dialogProvider       Passed to the contract field
     * @param showTriggerSettings  Whether the trigger failure action is shown
     */
    public LinkedTacticsPanel(final OrderTicketPanel parent, final SelectionListener2 orderTicketListener,
                              final DialogProvider dialogProvider, final boolean showTriggerSettings) {
        this.parent = parent;
        // Three used columns (226, 57 and 68 wide) and one trailing zero-width column whose
        // Double.MIN_VALUE weight gives any extra width to that empty column instead of the used
        // ones.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{226, 57, 68, 0};
        gridBagLayout.rowHeights = new int[]{99, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        // Created first but placed last, at gridx 2, after both sub-panels are laid out.
        priceSpinner = new ContractPriceInput(parent, " ");
        priceSpinner.setName("KOE_MIT_PRICE_SPINNER");

        triggerPanel = new JPanel();
        // Despite its name, this constraint places triggerPanel, not the price table, in cell
        // (0,0) of the outer grid.
        GridBagConstraints gbc_pricePanel = new GridBagConstraints();
        gbc_pricePanel.fill = GridBagConstraints.BOTH;
        gbc_pricePanel.insets = new Insets(0, 0, 0, 5);
        gbc_pricePanel.gridx = 0;
        gbc_pricePanel.gridy = 0;
        add(triggerPanel, gbc_pricePanel);
        // Row heights cover only rows 0 to 2 (title, contract, price table). Rows 3 and 4 hold the
        // trigger label and combo when shown, and take their default sizes.
        GridBagLayout gbl_pricePanel = new GridBagLayout();
        gbl_pricePanel.columnWidths = new int[]{226, 0};
        gbl_pricePanel.rowHeights = new int[]{23, 0, 20, 0};
        gbl_pricePanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gbl_pricePanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        triggerPanel.setLayout(gbl_pricePanel);

        titleLabel = new JLabel(MessagesDatabase.MSG_1000029.getMessage());
        GridBagConstraints gbc_titleLabel = new GridBagConstraints();
        gbc_titleLabel.fill = GridBagConstraints.BOTH;
        gbc_titleLabel.insets = new Insets(0, 0, 5, 0);
        gbc_titleLabel.gridx = 0;
        gbc_titleLabel.gridy = 0;
        triggerPanel.add(titleLabel, gbc_titleLabel);

        contractPanel = new ContractField(dialogProvider, OrderTicketPanel.getDialogTitle(),
                "KOE_LINKED_TACTICS_CONTRACT");
        GridBagConstraints gbc_contractPanel = new GridBagConstraints();
        gbc_contractPanel.insets = new Insets(0, 0, 5, 0);
        gbc_contractPanel.fill = GridBagConstraints.BOTH;
        gbc_contractPanel.gridx = 0;
        gbc_contractPanel.gridy = 1;
        triggerPanel.add(contractPanel, gbc_contractPanel);
        // Routes contract picks to onContractSelected.
        contractPanel.addContractListener(this);

        pricePanel = new TradeTablePanel("KOE_LINKED_TACTICS_PRICE_TABLE");
        GridBagConstraints gbc_pricePanelComp = new GridBagConstraints();
        gbc_pricePanelComp.fill = GridBagConstraints.BOTH;
        gbc_pricePanelComp.gridx = 0;
        gbc_pricePanelComp.gridy = 2;
        triggerPanel.add(pricePanel, gbc_pricePanelComp);
        // Routes table value changes to valueChanged.
        pricePanel.setSelectionHandler(this);

        JLabel triggerLabel = new JLabel("If trigger conditions fail");
        GridBagConstraints gbc_triggerLabel = new GridBagConstraints();
        gbc_triggerLabel.fill = GridBagConstraints.BOTH;
        gbc_triggerLabel.gridx = 0;
        gbc_triggerLabel.gridy = 3;
        // The combo and its constraints are always built, so getTriggerAction and setTriggerAction
        // work even when showTriggerSettings is false. In that case the combo is never added and
        // keeps its first OrderCancelAction value unless set.
        triggerActionCombo = new JComboBox(OrderCancelAction.values());
        triggerActionCombo.setName("KOE_OPENTS_LI_TRIGGER_ACTION_COMBOBOX");
        GridBagConstraints gbc_triggerActionCombo = new GridBagConstraints();
        gbc_triggerActionCombo.fill = GridBagConstraints.BOTH;
        gbc_triggerActionCombo.gridx = 0;
        gbc_triggerActionCombo.gridy = 4;
        if (showTriggerSettings) {
            triggerPanel.add(triggerLabel, gbc_triggerLabel);
            triggerPanel.add(triggerActionCombo, gbc_triggerActionCombo);
        }

        // Peg column in cell (1,0) of the outer grid: reference label, reference combo, stop label
        // and minimum quantity field in rows 0 to 3.
        pegPanel = new JPanel();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.insets = new Insets(0, 0, 0, 5);
        gbc_panel.gridx = 1;
        gbc_panel.gridy = 0;
        add(pegPanel, gbc_panel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[]{46, 0};
        gbl_panel.rowHeights = new int[]{26, 0, 0, 0, 0};
        gbl_panel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        pegPanel.setLayout(gbl_panel);

        pegRefLabel = new JLabel(MessagesDatabase.MSG_1000030.getMessage());
        GridBagConstraints gbc_pegRefLabel = new GridBagConstraints();
        gbc_pegRefLabel.fill = GridBagConstraints.BOTH;
        gbc_pegRefLabel.insets = new Insets(0, 0, 5, 0);
        gbc_pegRefLabel.gridx = 0;
        gbc_pegRefLabel.gridy = 0;
        pegPanel.add(pegRefLabel, gbc_pegRefLabel);

        pegRefCombo = new JComboBox(OpenTsLinkedTrigger.values());
        pegRefCombo.setName("KOE_PEG_REF_PRICE_COMBOBOX");
        GridBagConstraints gbc_pegRefCombo = new GridBagConstraints();
        gbc_pegRefCombo.fill = GridBagConstraints.BOTH;
        gbc_pegRefCombo.insets = new Insets(0, 0, 5, 0);
        gbc_pegRefCombo.gridx = 0;
        gbc_pegRefCombo.gridy = 1;
        pegPanel.add(pegRefCombo, gbc_pegRefCombo);
        // An ItemListener gets one event for the deselected item and one for the newly selected
        // item, so a single switch calls parent.onChange twice.
        pegRefCombo.addItemListener(new RefPriceItemListener(this, parent));

        stopLabel = new JLabel(MessagesDatabase.MSG_1000031.getMessage());
        GridBagConstraints gbc_triggerPriceLabel = new GridBagConstraints();
        gbc_triggerPriceLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_triggerPriceLabel.insets = new Insets(0, 0, 5, 0);
        gbc_triggerPriceLabel.gridx = 0;
        gbc_triggerPriceLabel.gridy = 2;
        pegPanel.add(stopLabel, gbc_triggerPriceLabel);

        // Starts at "0". getStopMinQty parses this text with Integer.parseInt, so a blank or
        // non-numeric entry makes that call throw NumberFormatException.
        stopMinQty = new JTextField("0");
        stopMinQty.setName("KOE_STOP_MIN_QTY");
        stopMinQty.setHorizontalAlignment(SwingConstants.CENTER);
        TextFieldHelper.addFocusSelectAll(stopMinQty);
        GridBagConstraints gbc_triggerPriceSpinner = new GridBagConstraints();
        gbc_triggerPriceSpinner.fill = GridBagConstraints.BOTH;
        gbc_triggerPriceSpinner.gridx = 0;
        gbc_triggerPriceSpinner.gridy = 3;
        pegPanel.add(stopMinQty, gbc_triggerPriceSpinner);
        stopMinQty.setColumns(10);

        // Shows "0" until a contract is set. The price input is anchored west with no fill, so it
        // keeps its own size, which setSpinnerSize and setSpinnerMaxSize control.
        priceSpinner.setPriceText("0");
        GridBagConstraints gbc_priceSpinner = new GridBagConstraints();
        gbc_priceSpinner.anchor = GridBagConstraints.WEST;
        gbc_priceSpinner.gridx = 2;
        gbc_priceSpinner.gridy = 0;
        add(priceSpinner, gbc_priceSpinner);
        priceSpinner.fitFont();
    }

    public final void setSpinnerSize(final Dimension preferredSize) {
        priceSpinner.setFieldPreferredSize(preferredSize);
    }

    public final void setSpinnerMaxSize(final Dimension max) {
        priceSpinner.setFieldMaximumSize(max);
    }

    public final void setSpinnerColor(final Color color, final boolean force) {
        priceSpinner.setAccentColor(color, force);
    }

    public final void refreshSpinner() {
        priceSpinner.focusAndSelect();
    }

    /**
     * Resets the reference price to the INF_ASK trigger and the minimum quantity to "0". The
     * trigger action combo is left as it is.
     */
    public final void clear() {
        // The cast picks the setOrder overload that takes a Contract when passing null.
        pricePanel.setOrder((Contract) null);
        contractPanel.clear();
        priceSpinner.clearContract();
        order = null;
        pegRefCombo.setSelectedItem(OpenTsLinkedTrigger.OPENTS_LINKED_TRIGGER_INF_ASK);
        stopMinQty.setText("0");
    }

    /**
     * The order must not be null: its tree node is dereferenced to seed the price text from the
     * last price cell, so clear is the way to empty the panel.
     */
    public final void setOrder(final Contract order) {
        this.order = order;
        pricePanel.setOrder(order);
        priceSpinner.setContract(order);
        priceSpinner.setPriceText(order.getTreeNode().getLastPriceCell().getText());
        contractPanel.setContract(order);
    }

    /**
     * Returns null when no contract is set, otherwise the contract's mnemonic.
     */
    public final String getContractString() {
        if (this.order == null) {
            return null;
        }
        return this.order.getGlContract().getScLibGlidMnemo();
    }

    public final int getStopMinQty() {
        return Integer.parseInt(stopMinQty.getText());
    }

    public final Double getSpinnerPrice() {
        return priceSpinner.getPrice();
    }

    public final OrderCancelAction getTriggerAction() {
        return (OrderCancelAction) triggerActionCombo.getSelectedItem();
    }

    public final void setTriggerAction(final OrderCancelAction triggerAction) {
        triggerActionCombo.setSelectedItem(triggerAction);
    }

    public final void setStopMinQty(final int minQty) {
        stopMinQty.setText(String.valueOf(minQty));
    }

    /**
     * The cast truncates toward zero, e.g. 12.7 becomes "12" and -3.9 becomes "-3".
     */
    public final void setStopMinQtyValue(final double value) {
        stopMinQty.setText(String.valueOf((int) value));
    }

    public final void setSpinnerPrice(final Double price) {
        priceSpinner.setPrice(price);
    }

    public final OpenTsLinkedTrigger getPegRefPrice() {
        return (OpenTsLinkedTrigger) pegRefCombo.getSelectedItem();
    }

    public final void setPegRefPrice(final OpenTsLinkedTrigger trigger) {
        pegRefCombo.setSelectedItem(trigger);
    }

    public final Contract getOrder() {
        return this.order;
    }

    /**
     * Sets the enabled state of the controls.
     * @param editable When set, the reference price combobox is disabled
     */
    public final void setEditable(final boolean editable) {
        // Only the reference combo depends on the flag: true disables it, false enables it. The
        // contract field is always made non-editable, and the other controls are always enabled.
        contractPanel.setEditable(false);
        // Spinner should always be editable
        priceSpinner.setControlsEnabled(true);
        pegRefCombo.setEnabled(!editable);
        stopMinQty.setEnabled(true);
        triggerActionCombo.setEnabled(true);
    }

    @Override
    public final void onContractSelected(final Contract contract) {
        // The parent is notified before setOrder runs, so getOrder or getSpinnerPrice called
        // during onChange still return the previous contract's values.
        parent.onChange();
        setOrder(contract);
    }

    @Override
    public final void valueChanged(final Integer index, final String text) {
        // The index is ignored. A non-blank value has its exchange prefix stripped and becomes the
        // price text; a blank value leaves the price unchanged. Either way the parent is notified
        // afterwards, so it sees the updated price.
        if (Values.isNotBlank(text)) {
            priceSpinner.setPriceText(OrderTicketPanel.stripExchangePrefix(text));
        }
        parent.onChange();
    }
}
