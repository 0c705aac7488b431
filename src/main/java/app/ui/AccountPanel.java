/*
 * Builds one side of an order ticket: a titled box with an etched border holding an account label
 * beside the clearing service's own panel, a counterpart selector, a shared info panel taken from
 * the ticket's owner, and a regulatory status panel. The constructor hands itself to the clearing
 * service as its exchange listener, so exchange removals and refreshAccount both push the exchange
 * priority into the regulatory handler as a client role. setStrategy and setExchange feed the
 * chosen contract and exchange into the selector and status panel. The getters read the selector's
 * fields and the owner's key for the info panel back out.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.types.CustomerType;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public final class AccountPanel extends JPanel implements ClearingExchangeListener {
    private static final long serialVersionUID = 8849976750891388754L;
    /**
     * Title label; coloured for the sell or buy side.
     */
    private final JLabel titleLabel;
    /**
     * Inner box with the lowered etched border; every visible row of this panel lives in it, and
     * it is the sole child of the outer one-cell layout.
     */
    private final JPanel contentPanel;
    /**
     * Handed to onRecord with this panel as listener and also shown in the account row, where the
     * cast requires the implementation to be a JPanel.
     */
    private final ClearingService accountHolder;
    /**
     * Taken from the session owner at construction; the owner reports its key through getInfoText,
     * and resetAccount re-registers it under an empty key.
     */
    private final JPanel infoPanel;
    private final OrderTicketPanel session;
    private final RegulatoryPanel statusPanel;
    private final CrossCounterpartPanel accountSelector;
    /**
     * Null until setStrategy runs; resetAccount passes whatever it holds, possibly null, to the
     * status panel.
     */
    private Contract currentStrategy;

    public AccountPanel(final OrderTicketPanel session, final String title, final ClearingService accountHolder, final TradeKind tradeKind) {
        this.session = session;
        this.accountHolder = accountHolder;
        this.accountHolder.onRecord(this);

        // The same instance is placed in the layout below and used as the lookup argument for the
        // owner's getPanelKey and registerPanel calls.
        this.infoPanel = session.getOwner().getPanel(true);

        // begin panel placement

        this.setName("SP_IN_");
        // These two constraint objects are prepared early and used further down, when infoPanel
        // goes into panel1 and the clearing service's panel goes into the account row.
        GridBagConstraints gbc_infoPanel = new GridBagConstraints();
        gbc_infoPanel.fill = GridBagConstraints.VERTICAL;
        gbc_infoPanel.anchor = GridBagConstraints.WEST;
        gbc_infoPanel.gridx = 0;
        gbc_infoPanel.gridy = 0;
        GridBagConstraints gbc_accountHolder = new GridBagConstraints();
        gbc_accountHolder.fill = GridBagConstraints.HORIZONTAL;
        gbc_accountHolder.insets = new Insets(0, 0, 5, 0);
        gbc_accountHolder.gridx = 0;
        gbc_accountHolder.gridy = 1;
        // One weighted cell, so contentPanel, added last with BOTH fill, stretches over the whole
        // panel.
        GridBagLayout gridBagLayout_3 = new GridBagLayout();
        gridBagLayout_3.columnWidths = new int[] { 192, 0 };
        gridBagLayout_3.rowHeights = new int[] { 165, 0 };
        gridBagLayout_3.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gridBagLayout_3.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout_3);

        contentPanel = new JPanel();
        contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        GridBagLayout gbl_accountPanel = new GridBagLayout();
        gbl_accountPanel.columnWidths = new int[] { 187, 0 };
        // Five rows for title, account, selector, info and status; only row 3 has weight, so spare
        // height goes to the info row.
        gbl_accountPanel.rowHeights = new int[] { 24, 54, 46, 30, 0 };
        gbl_accountPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbl_accountPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        contentPanel.setLayout(gbl_accountPanel);

        titleLabel = new JLabel(title);
        GridBagConstraints gbc_titleLabel = new GridBagConstraints();
        gbc_titleLabel.insets = new Insets(0, 0, 5, 0);
        gbc_titleLabel.gridx = 0;
        gbc_titleLabel.gridy = 0;
        titleLabel.setFont(Fonts.dialogBold14);
        // Sell colour only when the title equals SELL_LABEL exactly; any other title gets the buy
        // colour, and setTitleColor can override it later.
        titleLabel.setForeground(title.equals(OrderTicketPanel.SELL_LABEL) ? OrderTicketPanel.sellColor : OrderTicketPanel.buyColor);
        contentPanel.add(titleLabel, gbc_titleLabel);

        JPanel accountPanel = new JPanel();
        accountPanel.setName("ACCOUNT_PANEL");
        GridBagConstraints gbc_accountPanel = new GridBagConstraints();
        gbc_accountPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_accountPanel.anchor = GridBagConstraints.NORTH;
        gbc_accountPanel.insets = new Insets(0, 0, 5, 0);
        gbc_accountPanel.gridx = 0;
        gbc_accountPanel.gridy = 1;
        contentPanel.add(accountPanel, gbc_accountPanel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[] { 188, 0 };
        gbl_panel.rowHeights = new int[] { 19, 25, 0 };
        gbl_panel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
        gbl_panel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        accountPanel.setLayout(gbl_panel);

        GridBagConstraints gbc_accountSelector = new GridBagConstraints();
        gbc_accountSelector.anchor = GridBagConstraints.NORTH;
        gbc_accountSelector.insets = new Insets(0, 0, 5, 0);
        gbc_accountSelector.fill = GridBagConstraints.HORIZONTAL;
        gbc_accountSelector.gridx = 0;
        gbc_accountSelector.gridy = 2;
        // currentStrategy has not been assigned yet, so the selector starts with null; setStrategy
        // later passes the real contract through setContract.
        this.accountSelector = new CrossCounterpartPanel(tradeKind, currentStrategy);
        contentPanel.add(accountSelector, gbc_accountSelector);

        JPanel panel1 = new JPanel();
        GridBagConstraints gbc_panel1 = new GridBagConstraints();
        gbc_panel1.anchor = GridBagConstraints.NORTH;
        gbc_panel1.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel1.gridx = 0;
        gbc_panel1.gridy = 3;
        contentPanel.add(panel1, gbc_panel1);
        GridBagLayout gbl_panel1 = new GridBagLayout();
        gbl_panel1.columnWidths = new int[] { 89, 0 };
        gbl_panel1.rowHeights = new int[] { 19, 0 };
        gbl_panel1.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
        gbl_panel1.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        panel1.setLayout(gbl_panel1);
        panel1.add(infoPanel, gbc_infoPanel);

        JLabel lblAccount = new JLabel(MessagesDatabase.MSG_1000028.getMessage());
        GridBagConstraints gbc_lblAccount = new GridBagConstraints();
        gbc_lblAccount.anchor = GridBagConstraints.WEST;
        gbc_lblAccount.insets = new Insets(0, 0, 5, 0);
        gbc_lblAccount.gridx = 0;
        gbc_lblAccount.gridy = 0;
        accountPanel.add(lblAccount, gbc_lblAccount);
        // A ClearingService that is not a JPanel fails here with ClassCastException.
        accountPanel.add((JPanel) this.accountHolder, gbc_accountHolder);

        // Built from the ticket's order info and active flag as they are at construction; later
        // changes reach it through setStrategy, resetAccount and the client role.
        this.statusPanel = new RegulatoryPanel(session.getOrderInfo(), session.isTicketActive());
        GridBagConstraints gbc_statusPanel = new GridBagConstraints();
        gbc_statusPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_statusPanel.anchor = GridBagConstraints.WEST;
        gbc_statusPanel.insets = new Insets(10, 0, 0, 0);
        gbc_statusPanel.gridx = 0;
        gbc_statusPanel.gridy = 4;
        contentPanel.add(statusPanel, gbc_statusPanel);

        GridBagConstraints gbc_accountPanel1 = new GridBagConstraints();
        gbc_accountPanel1.fill = GridBagConstraints.BOTH;
        gbc_accountPanel1.gridx = 0;
        gbc_accountPanel1.gridy = 0;
        add(contentPanel, gbc_accountPanel1);
    }

    public final void refreshAccount() {
        // Reuses the removal callback to push the current account's priority into the regulatory
        // handler as a client role; nothing is removed.
        onExchangeRemoved(this.accountHolder.getCurrentAccount());
    }

    public final void resetAccount() {
        this.accountHolder.reset();
        // Re-registers the shared info panel under an empty string, so the owner's key for it
        // becomes that empty string.
        this.session.getOwner().registerPanel("", this.infoPanel);
        this.accountSelector.clearFields();
        this.statusPanel.updateFor(this.currentStrategy);
    }

    public final void setTitleColor(final Color color) {
        titleLabel.setForeground(color);
    }

    public final int getAccountIndex() {
        return this.accountSelector.getOpenClose();
    }

    public final String getAccountName() {
        return this.accountSelector.getCounterparty();
    }

    public final String getAccountCode() {
        return this.accountSelector.getTraderId();
    }

    public final String getInfoText() {
        return this.session.getOwner().getPanelKey(this.infoPanel);
    }

    public final ClearingService getAccountHolder() {
        return this.accountHolder;
    }

    @Override
    public final void onExchangeAdded(ClearingExchange exchange) {
    }

    public final void setExchange(ObvevexExchange exchange) {
        // A null exchange throws here; only the getExchangeLicsym result is passed to the
        // selector.
        this.accountSelector.setLicsym(exchange.getExchangeLicsym());
    }

    public final void setStrategy(Contract strategy) {
        this.currentStrategy = strategy;
        // The status panel is shown only when isMifid2Order accepts the strategy; the contract is
        // also kept for resetAccount.
        this.statusPanel.setVisible(RegulatoryFieldsDialog.isMifid2Order(strategy));
        this.accountSelector.setContract(strategy);
    }

    public final RegulatoryFieldsDialog getStatus() {
        return this.statusPanel.getRegulatoryHandler();
    }

    @Override
    public final void onExchangeRemoved(ClearingExchange exchange) {
        // Converts the exchange's getPriority value with CustomerType.fromValue and sets it as the
        // client role of the status panel's regulatory handler; a null exchange throws.
        statusPanel.getRegulatoryHandler().setClientRole(CustomerType.fromValue(exchange.getPriority()));
    }

}
