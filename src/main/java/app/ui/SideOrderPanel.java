/*
 * Builds a two-sided order entry panel inside one wrapper panel with its own GridBagLayout. An
 * options panel spans the top row, a buy-side and a sell-side AccountPanel sit side by side
 * beneath it, and a purpose label and combo box sit further down. The wrapper's layout and the buy
 * and sell constraints are kept as fields so setOptionsVisible can reshape the grid after
 * construction. Instance getters delegate to the two AccountPanels. Static helpers null-check a
 * RegulatoryFieldsDialog and then read one regulatory code or id from it.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SideOrderPanel extends JPanel
{
    // Fields
    private static final long serialVersionUID = -2961546889268757119L;
    /**
     * Holds every child component; the outer layout gives it a single cell anchored north and
     * stretched horizontally.
     */
    private final JPanel wrapperPanel;
    private final AccountPanel buyField;
    private final AccountPanel sellField;
    private final JPanel purposePanel;
    /**
     * Assigned by its initializer before the constructor body runs, so it already exists when it
     * is added to the top row.
     */
    private final OrderEntryPanel tradeOptions = new OrderEntryPanel();
    private final GridBagConstraints topConstraints;
    /**
     * Kept after construction because setOptionsVisible rewrites its row heights and weights when
     * the options row is shown or hidden.
     */
    private final GridBagLayout subLayout;
    /**
     * Kept, together with sellConstraints, so setOptionsVisible can set the gridy of the buy and
     * sell sides to row 1 or row 0.
     */
    private final GridBagConstraints buyConstraints;
    private final GridBagConstraints sellConstraints;
    private final JComboBox purposeCombo;

    public SideOrderPanel(OrderTicketPanel owner)
    {
        super();
        GridBagLayout gridBagLayout = new GridBagLayout();
        // One 392-pixel column and one 60-pixel row with weight 1.0, so any extra height goes to
        // the wrapper's row.
        gridBagLayout.columnWidths = new int[] {392, 0 };
        gridBagLayout.rowHeights = new int[] {60, 0 };
        gridBagLayout.columnWeights = new double[] {0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE };
        this.setLayout(gridBagLayout);
        this.wrapperPanel = new JPanel();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.anchor = GridBagConstraints.NORTH;
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 0;
        this.add(this.wrapperPanel, gbc_panel);
        this.subLayout = new GridBagLayout();
        // Two 195-pixel columns, with the second weighted 1.0 so it takes extra width; row 0 (the
        // options row) starts 30 pixels high.
        this.subLayout.columnWidths = new int[] {195, 195, 0 };
        this.subLayout.rowHeights = new int[] {30, 0, 0 };
        this.subLayout.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE };
        this.subLayout.rowWeights = new double[] {1.0, 1.0, Double.MIN_VALUE };
        this.wrapperPanel.setLayout(this.subLayout);
        this.topConstraints = new GridBagConstraints();
        this.topConstraints.anchor = GridBagConstraints.NORTH;
        // Spans both columns so the options panel sits above the buy and sell sides.
        this.topConstraints.gridwidth = 2;
        this.topConstraints.insets = new Insets(0, 0, 5, 5);
        this.topConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.topConstraints.gridx = 0;
        this.topConstraints.gridy = 0;
        this.wrapperPanel.add(this.tradeOptions, this.topConstraints);
        // The buy side is titled with OrderTicketPanel.headerTitle; setSideColor compares against
        // the same constant to find this panel.
        this.buyField = new AccountPanel(owner, OrderTicketPanel.headerTitle, owner.getPanelS(), TradeKind.WHOLESALE);
        this.buyField.setName("WHOLESALE_BUY");
        this.buyConstraints = new GridBagConstraints();
        this.buyConstraints.anchor = GridBagConstraints.NORTH;
        // The 5-pixel right inset separates the buy side from the sell side in column 1.
        this.buyConstraints.insets = new Insets(0, 0, 0, 5);
        this.buyConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.buyConstraints.gridx = 0;
        this.buyConstraints.gridy = 1;
        this.wrapperPanel.add(this.buyField, this.buyConstraints);
        // The sell side is titled with OrderTicketPanel.sellTitle, the second constant that
        // setSideColor checks.
        this.sellField = new AccountPanel(owner, OrderTicketPanel.sellTitle, owner.getPanelT(), TradeKind.WHOLESALE);
        this.sellField.setName("WHOLESALE_SELL");
        this.sellConstraints = new GridBagConstraints();
        this.sellConstraints.anchor = GridBagConstraints.NORTH;
        this.sellConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.sellConstraints.gridx = 1;
        this.sellConstraints.gridy = 1;
        this.wrapperPanel.add(this.sellField, this.sellConstraints);
        // Combo box for the order purpose
        this.purposeCombo = new JComboBox<>(ExecutionInstruction.values());
        // The items are the ExecutionInstruction values; getPurposeValue casts the selected item
        // back to that type, so only such values may be put in this combo.
        this.purposeCombo.setName("KOE_ORDER_PURPOSE_COMBOBOX");
        JLabel purposeLabel = new JLabel(MessagesDatabase.MSG_1000636.getMessage());
        this.purposePanel = new JPanel();
        this.purposePanel.setName("KOE_ORDER_PURPOSE_PANEL");
        // A 2-by-1 grid stacks the label above the combo box.
        this.purposePanel.setLayout(new GridLayout(2, 1));
        this.purposePanel.add(purposeLabel);
        this.purposePanel.add(this.purposeCombo);
        // Constraints are gridx 0, gridy 3, gridwidth 4, gridheight 1, zero weights, anchored
        // west, no fill, with a 5-pixel bottom inset, so the panel keeps its natural size below
        // the buy and sell row.
        this.wrapperPanel.add(this.purposePanel, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    }

    // Public methods
    /** Reset both sides and the options, and hide the purpose panel. */
    public final void reset()
    {
        // Resets both sides first, then the options, and finally hides the purpose panel, so a
        // later setOrderEnabled(true) is needed to show it again.
        this.buyField.resetAccount();
        this.sellField.resetAccount();
        if (this.tradeOptions != null)
        {
            this.tradeOptions.clearFields();
        }

        // Hide the purpose panel
        this.setPurposeVisible(false);
    }

    /** Refresh both sides and show or hide the purpose panel. */
    public final void setOrderEnabled(boolean enabled)
    {
        // Get the current account info
        this.buyField.refreshAccount();
        // Both sides refresh whatever the flag is; only the purpose panel depends on it, and
        // enabling also reselects DEFAULT through setPurposeVisible.
        this.sellField.refreshAccount();
        this.setPurposeVisible(enabled);
    }

    /** Make the options panel visible or not depending on the parameters. */
    public final void setOptionsVisible(boolean visible)
    {
        // When visible, row 0 (30 px) holds the options, the sides go to row 1, and column 0 gets
        // the extra width. When hidden, one weighted row remains, the sides go to row 0, and
        // neither column gets extra width.
        if (visible)
        {
            this.subLayout.rowHeights = new int[] {30, 0, 0 };
            this.subLayout.columnWeights = new double[] {1.0, 0.0, Double.MIN_VALUE };
            this.subLayout.rowWeights = new double[] {1.0, 1.0, Double.MIN_VALUE };
            this.buyConstraints.gridy = 1;
            this.sellConstraints.gridy = 1;
            this.tradeOptions.setVisible(true);
        }
        else
        {
            this.subLayout.rowHeights = new int[] {0, 0 };
            this.subLayout.columnWeights = new double[] {0.0, 0.0, Double.MIN_VALUE };
            this.subLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE };
            this.buyConstraints.gridy = 0;
            this.sellConstraints.gridy = 0;
            this.tradeOptions.setVisible(false);
        }
        // revalidate runs a new layout pass that applies the changed heights, weights and rows,
        // and repaint redraws the panel.
        this.repaint();
        this.revalidate();
    }

    /** Make the purpose panel visible or not; selects the default purpose when shown. */
    public final void setPurposeVisible(boolean visible)
    {
        if (visible)
        {
            // Each time the panel is shown, any earlier choice is replaced by DEFAULT; hiding it
            // leaves the selection as it was.
            this.purposeCombo.setSelectedItem(ExecutionInstruction.DEFAULT);
        }
        this.purposePanel.setVisible(visible);
    }

    /** Set the title color of the side with the given title. */
    public final void setSideColor(String side, Color color)
    {
        // Matches by string equality against the two title constants: a side matching neither
        // changes nothing, and a null side throws NullPointerException.
        if (side.equals(OrderTicketPanel.headerTitle))
        {
            this.buyField.setTitleColor(color);
        }
        if (side.equals(OrderTicketPanel.sellTitle))
        {
            this.sellField.setTitleColor(color);
        }
    }

    // Simple getters
    public final ClearingService getBuyOrder()
    {
        return this.buyField.getAccountHolder();
    }

    public final ClearingService getSellOrder()
    {
        return this.sellField.getAccountHolder();
    }

    /**
     * Both quantity getters return the value of the matching side's getAccountIndex.
     */
    public final int getBuyQuantity()
    {
        return this.buyField.getAccountIndex();
    }

    public final int getSellQuantity()
    {
        return this.sellField.getAccountIndex();
    }

    public final String getBuyLabel()
    {
        return this.buyField.getInfoText();
    }

    public final String getSellLabel()
    {
        return this.sellField.getInfoText();
    }

    public final OrderEntryPanel getOptions()
    {
        return this.tradeOptions;
    }

    public final int getPurposeValue()
    {
        // The cast relies on the combo holding only ExecutionInstruction values; if the selection
        // is null, calling getIntValue throws NullPointerException.
        return ((ExecutionInstruction) this.purposeCombo.getSelectedItem()).getIntValue();
    }

    public final void setContract(Contract leg)
    {
        // The null check carries the message "Unknown Contract" and runs before either side is
        // touched; both sides then get the same exchange and the same contract as their strategy.
        AppUtils.requireNonNullWithMessage(leg, "Unknown Contract");
        ObvevexExchange exDest = leg.getExchange();
        this.sellField.setExchange(exDest);
        this.buyField.setExchange(exDest);
        this.sellField.setStrategy(leg);
        this.buyField.setStrategy(leg);
    }

    /** Get the ExecDecisionTypeCode as a code number. */
    public static int execDecisionTypeCodeOf(RegulatoryFieldsDialog lc)
    {
        // The (Object) cast picks the Object overload of requireNonNull; like the other static
        // helpers, this one uses no panel state and can be called without an instance.
        AppUtils.requireNonNull((Object) lc);
        return lc.getExecDecisionTypeCode();
    }

    /** Get the ExecDecisionId as a string. */
    public static String execDecisionIdOf(RegulatoryFieldsDialog lc)
    {
        AppUtils.requireNonNull((Object) lc);
        return lc.getExecDecisionId();
    }

    /** Get the InvestDecisionTypeCode as a code number. */
    public static int investDecisionTypeCodeOf(RegulatoryFieldsDialog lc)
    {
        AppUtils.requireNonNull((Object) lc);
        return lc.getInvestDecisionTypeCode();
    }

    /** Get the InvestDecisionId as a string. */
    public static String investDecisionIdOf(RegulatoryFieldsDialog lc)
    {
        AppUtils.requireNonNull((Object) lc);
        return lc.getInvestDecisionId();
    }

    /** Get the RiskIndicatorCode as a code number. */
    public static int riskIndicatorCodeOf(RegulatoryFieldsDialog lc)
    {
        AppUtils.requireNonNull((Object) lc);
        return lc.getRiskIndicatorCode();
    }

    /** Extract a Regulatory record from the given status panel. */
    private static RegulatoryFieldsDialog statusOf(AccountPanel s)
    {
        // Shared by getBuyRecord and getSellRecord to read the regulatory record of either side.
        AppUtils.requireNonNull(s);
        return s.getStatus();
    }

    public final RegulatoryFieldsDialog getBuyRecord()
    {
        return statusOf(this.buyField);
    }

    public final RegulatoryFieldsDialog getSellRecord()
    {
        return statusOf(this.sellField);
    }

    public static int clientRoleCodeOf(RegulatoryFieldsDialog lc)
    {
        AppUtils.requireNonNull((Object) lc);
        return lc.getClientRoleCode();
    }
}
