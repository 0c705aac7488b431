/*
 * Builds the two-sided trade report form on an inner grid panel: a trade report type combo across
 * the top, buy and sell AccountPanels side by side beneath it, and the inherited MEFF check box
 * below them. Callers read each side's account, clearing values, labels and regulatory dialog
 * through paired buy/sell getters, each of which delegates to the matching AccountPanel.
 * applyContract must be called whenever the contract changes, so that both sides take the new
 * exchange and strategy and the type combo and MEFF box update their visibility. The static
 * getters each read one field from a RegulatoryFieldsDialog.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/** Trade report variant of order panel. */
public final class TradeReportPanel extends TradeReportPanelBase {
    private static final long serialVersionUID = -7833058360565376158L;
    private final JPanel layoutPanel = new JPanel();
    private final AccountPanel buyPanel;
    private final AccountPanel sellPanel;
    private final ComboBoxField tradeTypeCombo;

    public TradeReportPanel(final OrderTicketPanel quicky) {
        final GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 and 1, at 167 and 140 pixels and weight 1.0, hold the buy and sell panels. Row
        // 1 carries the vertical weight, so extra height goes to the account panels.
        gridBagLayout.columnWidths = new int[] {167, 140, 0};
        gridBagLayout.rowHeights = new int[] {0, 20, 0};
        gridBagLayout.columnWeights = new double[] {1.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
        layoutPanel.setLayout(gridBagLayout);

        // The combo spans both columns of row 0 (gridwidth 2). It starts visible, and
        // applyContract hides it for contracts whose leg name is not in the configured list.
        tradeTypeCombo = new ComboBoxField(true, "Trade Report Type ", TradingSession.values());
        layoutPanel.add(tradeTypeCombo, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 5), 0, 0));
        // The buy side is titled with headerTitle. setSideColor matches on this same constant, so
        // the two must stay in step.
        buyPanel = new AccountPanel(
                quicky,
                OrderTicketPanel.headerTitle,
                quicky.getBuySideData(),
                TradeKind.TRADE_REPORT);
        buyPanel.setName("WHOLESALE_BUY");
        layoutPanel.add(buyPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        // The sell side is titled with sellTitle, which is the constant setSideColor compares
        // against for this panel.
        sellPanel = new AccountPanel(
                quicky,
                OrderTicketPanel.sellTitle,
                quicky.getSellSideData(),
                TradeKind.TRADE_REPORT);
        sellPanel.setName("WHOLESALE_SELL");
        layoutPanel.add(sellPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The MEFF box goes on row 3 with gridwidth 4, so it sits below both account panels across
        // the full width.
        layoutPanel.add(meffCheckBox, new GridBagConstraints(0, 3, 4, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The outer FlowLayout lays out the grid panel at its preferred size, aligned left with
        // 5-pixel gaps, rather than stretching it.
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        add(layoutPanel);
    }

    /**
     * Clears only the account selections on both sides; the type combo and the MEFF box keep their
     * state.
     */
    public final void resetInputs() {
        buyPanel.resetAccount();
        sellPanel.resetAccount();
    }

    /**
     * Compares side with each title constant null-safely. A side matching neither changes nothing,
     * and because the two checks are independent, a side equal to both titles would color both
     * panels.
     */
    public final void setSideColor(final String side, final Color color) {

        if (Values.equalsNullSafe(side, OrderTicketPanel.headerTitle)) {
            buyPanel.setTitleColor(color);
        }
        if (Values.equalsNullSafe(side, OrderTicketPanel.sellTitle)) {
            sellPanel.setTitleColor(color);
        }
    }

    /**
     * Returns the account currently chosen in the buy panel's account holder; getSellTradeReport
     * does the same for the sell side.
     */
    public final ClearingExchange getBuyTradeReport() {
        return buyPanel.getAccountHolder().getCurrentAccount();
    }

    public final ClearingExchange getSellTradeReport() {
        return sellPanel.getAccountHolder().getCurrentAccount();
    }

    /**
     * Asks the buy side's account holder to load the clearing key/values for linkedFieldName; the
     * sell variant below asks the sell side.
     */
    public final ClearingKeyValue[] getBuyClearingValues(final String linkedFieldName) {
        return buyPanel.getAccountHolder().loadKeyValues(linkedFieldName);
    }

    public final ClearingKeyValue[] getSellClearingValues(final String linkedFieldName) {
        return sellPanel.getAccountHolder().loadKeyValues(linkedFieldName);
    }

    /**
     * The int, name, account and label getters below each pass through to the matching
     * AccountPanel unchanged.
     */
    public final int getBuyInt() {
        return buyPanel.getAccountIndex();
    }

    public final int getSellInt() {
        return sellPanel.getAccountIndex();
    }

    public final String getBuyName() {
        return buyPanel.getAccountName();
    }

    public final String getBuyAccount() {
        return buyPanel.getAccountCode();
    }

    public final String getSellName() {
        return sellPanel.getAccountName();
    }

    public final String getSellAccount() {
        return sellPanel.getAccountCode();
    }

    public final String getBuyLabel() {
        return buyPanel.getInfoText();
    }

    public final String getSellLabel() {
        return sellPanel.getInfoText();
    }

    /**
     * Requires a non-null contract, with the message "Unknown contract". The type combo shows only
     * when the contract's leg name is in the user's configured exchange list; for example, a leg
     * name missing from that list hides it. Both sides then receive the contract's exchange and
     * the contract itself as strategy, and updateForExchange shows the MEFF box only for MEFF
     * contracts.
     */
    public final void applyContract(final Contract unit) {
        AppUtils.requireNonNullWithMessage(unit, "Unknown contract");
        final String tag = unit.getLegName();
        final boolean showFields = Values.containsItem(UserSettings.getInstance().TACTICS_TRADE_REPORT_SHOW_FIELDS_EXCHANGES, tag);
        tradeTypeCombo.setVisible(showFields);
        final ObvevexExchange exchange = unit.getExchange();
        buyPanel.setExchange(exchange);
        sellPanel.setExchange(exchange);
        buyPanel.setStrategy(unit);
        sellPanel.setStrategy(unit);
        updateForExchange(unit);
    }

    /**
     * Each static helper requires a non-null dialog and returns one field: first is the execution
     * decision type code and id, second the investment decision type code and id, third the risk
     * indicator code, and fourth the client role code.
     */
    public static int getFirstInt(final RegulatoryFieldsDialog regs) {
        AppUtils.requireNonNull(regs);
        return regs.getExecDecisionTypeCode();
    }

    public static String getFirstText(final RegulatoryFieldsDialog regs) {
        AppUtils.requireNonNull(regs);
        return regs.getExecDecisionId();
    }

    public static int getSecondInt(final RegulatoryFieldsDialog regs) {
        AppUtils.requireNonNull(regs);
        return regs.getInvestDecisionTypeCode();
    }

    public static String getSecondText(final RegulatoryFieldsDialog regs) {
        AppUtils.requireNonNull(regs);
        return regs.getInvestDecisionId();
    }

    public static int getThirdInt(final RegulatoryFieldsDialog regs) {
        AppUtils.requireNonNull(regs);
        return regs.getRiskIndicatorCode();
    }

    /**
     * Returns the regulatory dialog held by a side through AccountPanel.getStatus; getBuyRecord
     * and getSellRecord pass their own panel.
     */
    private static RegulatoryFieldsDialog getReport(final AccountPanel side) {
        AppUtils.requireNonNull(side);
        return side.getStatus();
    }

    public final RegulatoryFieldsDialog getBuyRecord() {
        return getReport(buyPanel);
    }

    public final RegulatoryFieldsDialog getSellRecord() {
        return getReport(sellPanel);
    }

    /**
     * Reads the client role code from a dialog obtained through getBuyRecord or getSellRecord.
     */
    public static int getFourthInt(final RegulatoryFieldsDialog regs) {
        AppUtils.requireNonNull(regs);
        return regs.getClientRoleCode();
    }
} // *** End TradeReportPanel
