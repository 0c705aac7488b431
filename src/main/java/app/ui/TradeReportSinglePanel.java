/*
 * Builds the single-sided trade report form on an inner grid. The grid holds a trade report type
 * combo, then a row with the open/close selector, counterparty, agreement time and counterparty
 * account, then a special instruction panel taken from the ticket owner's registry, and the
 * inherited MEFF check box last. Agreement time and counterparty account share grid cell (2,2);
 * after applyContract, agreement time shows only for EUREX and the account field only for MEFF.
 * applyContract also reloads the open/close choices, setters and getters move values between
 * callers and fields, and setReadOnly locks the editable fields together.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/** Trade report single variant of order panel. */
public final class TradeReportSinglePanel extends TradeReportPanelBase {
    private static final long serialVersionUID = -3357511898725570293L;
    private final JPanel layoutPanel = new JPanel();
    private final OpenCloseField singleOpenClose;
    private final TextInputField counterpartyField;
    private final TextInputField counterpartyAccountField;
    private final ComboBoxField orderTypeCombo;
    private final ComboBoxField tradeReportCombo;
    private final PanelRegistry specialInstructionHolder;
    private final JPanel specialInstructionPanel;
    private final TimeInputField agreementTimeField;

    public TradeReportSinglePanel(final OrderTicketPanel quicky) {
        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] {100, 100, 90};
        // Row 0 is reserved at 27 pixels, takes all extra vertical weight and holds no component,
        // so any spare height collects above the fields.
        gridBagLayout.rowHeights = new int[] {27, 0, 0, 27, 0};
        gridBagLayout.columnWeights = new double[] {0.0, 0.0};
        gridBagLayout.rowWeights = new double[] {1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        layoutPanel.setLayout(gridBagLayout);

        orderTypeCombo = new ComboBoxField(true, "Order Type             ", TradeTypeCode.values());
        tradeReportCombo = new ComboBoxField(true, "Trade Report Type ", TradingSession.values());
        // The type combo spans columns 0 and 1 of row 1.
        layoutPanel.add(tradeReportCombo, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
        // The selector's choices are filled later by loadClearings in applyContract, using the
        // contract's exchange.
        singleOpenClose = new OpenCloseField(false);
        singleOpenClose.setName("KOE_TRADE_REPORT_SINGLE_OPEN_CLOSE");
        layoutPanel.add(singleOpenClose, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));
        counterpartyField = new TextInputField(true, "Counterparty ", 10);
        counterpartyField.setName("KOE_TRADE_REPORT_SINGLE_COUNTER_PARTY");
        layoutPanel.add(counterpartyField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));
        // This field and the counterparty account field below are placed in the same cell (2,2);
        // exchange-dependent visibility decides which one is shown.
        agreementTimeField = new TimeInputField("Agr. Hour", "KOE_AGREEMENT_TIME", 8);
        layoutPanel.add(agreementTimeField, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
        counterpartyAccountField = new TextInputField(true, "Ctpy Acc.", 10, "KOE_TRADE_REPORT_SINGLE_COUNTER_PARTY_ACCOUNT");
        layoutPanel.add(counterpartyAccountField, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
        final JPanel specialInstructionContainer = new JPanel();
        specialInstructionContainer.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 5));
        // The special instruction panel comes from the ticket owner's registry. It is read and
        // written through that same registry, keyed by this panel instance, so the field must keep
        // pointing at the same panel.
        specialInstructionHolder = quicky.getOwner();
        specialInstructionPanel = specialInstructionHolder.getPanel(true);
        specialInstructionPanel.setName("KOE_TRADE_REPORT_SINGLE_SPECIAL_INSTRUCTION");
        specialInstructionContainer.add(specialInstructionPanel);
        layoutPanel.add(specialInstructionContainer, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Sets agreement-time visibility from the ticket's current contract before any
        // applyContract call; a null contract hides the field.
        updateAgreementVisibility(quicky.getContractSource());
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // The MEFF box goes on row 4 with gridwidth 4, below the special instructions on row 3.
        layoutPanel.add(meffCheckBox, new GridBagConstraints(0, 4, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(layoutPanel);
    }

    /**
     * Restores the defaults: an empty counterparty and account, the first open/close choice, and
     * the agreement time set to now. The special instruction and the MEFF selection are left
     * unchanged.
     */
    public final void clearFields() {
        counterpartyField.clearText();
        singleOpenClose.selectFirst();
        agreementTimeField.setNow();
        counterpartyAccountField.clearText();
    }

    /**
     * Selects the open/close entry whose id equals fieldValue, using OpenCloseField's own
     * matching.
     */
    public final void setOpenClose(final int fieldValue) {
        singleOpenClose.selectById(fieldValue);
    }

    public final void setCounterparty(final String fieldValue) {
        counterpartyField.setWrappedText(fieldValue);
    }

    public final void setCounterpartyAccount(final String fieldValue) {
        counterpartyAccountField.setWrappedText(fieldValue);
    }

    /**
     * Records fieldValue in the owner registry as the key for this special instruction panel;
     * getSpecialInstruction reads that key back for the same panel.
     */
    public final void setSpecialInstruction(final String fieldValue) {
        specialInstructionHolder.registerPanel(fieldValue, specialInstructionPanel);
    }

    public final void setAgreementTime(final String fieldValue) {
        agreementTimeField.setTimestamp(fieldValue);
    }

    public final int getOpenClose() {
        return singleOpenClose.getSelectedId();
    }

    public final String getCounterparty() {
        return counterpartyField.getWrappedText();
    }

    public final String getCounterpartyAccount() {
        return counterpartyAccountField.getWrappedText();
    }

    public final String getSpecialInstruction() {
        return specialInstructionHolder.getPanelKey(specialInstructionPanel);
    }

    /**
     * Requires a non-null contract with a non-null exchange, because both are dereferenced on the
     * first lines before any null test.
     */
    public final void applyContract(final Contract unit) {
        final ObvevexExchange exchange = unit.getExchange();
        // Reloads the open/close choices from the exchange's getExchangeLicsym value.
        singleOpenClose.loadClearings(exchange.getExchangeLicsym());
        final String tag = unit.getLegName();
        // Both combos follow one rule: they show only when the leg name is in the user's
        // configured exchange list.
        final boolean showFields = Values.containsItem(UserSettings.getInstance().TACTICS_TRADE_REPORT_SHOW_FIELDS_EXCHANGES, tag);
        orderTypeCombo.setVisible(showFields);
        tradeReportCombo.setVisible(showFields);
        updateAgreementVisibility(unit);
        // The counterparty account shows only for MEFF and agreement time only for EUREX, so for
        // any one contract at most one of the two fields sharing cell (2,2) is visible.
        counterpartyAccountField.setVisible(unit != null && unit.getExchange() == ObvevexExchange.MEFF);
        updateForExchange(unit);
    }

    /**
     * Also called from the constructor with the ticket's initial contract.
     */
    private void updateAgreementVisibility(final Contract unit) {
        agreementTimeField.setVisible(unit != null && unit.getExchange() == ObvevexExchange.EUREX);
    }

    /**
     * Enables or disables counterparty, agreement time, counterparty account and the MEFF box
     * together. The open/close selector, the combos and the special instructions keep their state.
     */
    public final void setReadOnly(final boolean readOnly) {
        counterpartyField.setWrappedEnabled(!readOnly);
        agreementTimeField.setWrappedEnabled(!readOnly);
        counterpartyAccountField.setWrappedEnabled(!readOnly);
        setMeffEnabled(!readOnly);
    }

    public final String getAgreementTime() {
        return agreementTimeField.getTimestamp();
    }

    /**
     * The flag is inverted: passing true disables the agreement time field, matching what
     * setReadOnly(true) does to that one field.
     */
    public final void setAgreementReadOnly(final boolean enabled) {
        agreementTimeField.setWrappedEnabled(!enabled);
    }
} // *** end TradeReportSinglePanel
