/*
 * Hosts an order ticket's combo controls in a tabbed pane. The first tab, Combo, always holds the
 * ComboPanel table, and setOrder rebuilds the leg tabs for each order passed in. Most public
 * methods forward to either the table or the LegsPanel, so this class keeps the two in step; for
 * example, the working-leg state is read from the table and pushed into the leg panel. setOrder
 * must run before anything that reads order, such as leg selection. The static validate method
 * checks an OrderInfo's bounds, quantities and per-leg working-leg settings, and throws
 * AppException on the first rule broken.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.CustomerType;
import com.obvevex.ostp.clientserver.datamodel.types.LegWorkingFlag;
import com.obvevex.ostp.clientserver.datamodel.types.StrategyType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.MissedLeg;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.strategyviewer.core.LegSelectionListener;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * ComboPanel2 combines the combo table and the leg panel in a tabbed pane.
 */
public final class ComboPanel2 extends JPanel implements
        ComboListener, LegInputListener, ClearingExchangeListener, LegSelectionListener {
    private static final long serialVersionUID = 1237096912844997125L;

    /**
     * The enclosing ticket. It is notified on mode changes and supplies the contract source and
     * session state.
     */
    private final OrderTicketPanel context;
    final ComboPanel contractTable;
    final LegsPanel legPanel;
    /**
     * Set by setOrder and null until then, so hasManyLegs and onLegSelected need setOrder to have
     * run first.
     */
    private Contract order;
    final JTabbedPane tabs;

    final boolean hasManyLegs() {
        // Counts the legs in the contract info, while setOrder counts the array from
        // isAbsoluteLimitSet. With more than 4 legs, per-leg tabs give way to one shared leg
        // panel.
        return order.getContractInfo().getGlContractInfoLegs().length > 4;
    }

    public final void refresh() {
        contractTable.refreshValues();
    }

    public final void reset() {
        contractTable.resetValues();
        legPanel.reloadAccounts();
    }

    public final void setHighlight(Color color, boolean highlight) {
        contractTable.setColor(color, highlight);
    }

    public final void setColor(Color color) {
        contractTable.setColor(color);
    }

    public final boolean isDirty() {
        return contractTable.isWorkLegSelected();
    }

    @Override
    public final void onModeChanged(boolean mode) {
        legPanel.setLegsEnabled(mode);
        legPanel.enableWorkingLeg(mode);
        // The context is told last, after both leg controls reflect the new mode.
        context.onChange();
    }

    @Override
    public final void onLegSelected(int index) {
        // With 4 or fewer legs the leg tabs hold empty panels, so only the shared leg panel can be
        // moved to a leg.
        if (hasManyLegs()) {
            legPanel.selectLeg(index);
        }
    }

    public final void setOrder(Contract order) {
        this.order = order;
        contractTable.loadSettings(order);
        // The cast assumes every Contract passed here is an ContractStrategy; any other type throws
        // ClassCastException.
        ContractStrategy orderModel = (ContractStrategy) order;
        Contract[] code2s = orderModel.isAbsoluteLimitSet();
        // Removes every tab except index 0, the Combo tab, so repeated calls do not pile up leg
        // tabs.
        while (tabs.getTabCount() > 1) {
            tabs.removeTabAt(tabs.getTabCount() - 1);
        }
        // Up to 4 legs give one empty placeholder tab per leg (Leg 1 to Leg 4); 5 or more give a
        // single Leg tab holding legPanel.
        if (code2s.length <= 4) {
            for (int index = 0; index < code2s.length; index++) {
                tabs.addTab("Leg " + (index + 1), null, new JPanel(), null);
            }
        } else {
            tabs.addTab("Leg", null, legPanel, null);
        }
        tabs.setSelectedIndex(0);
        legPanel.loadOrder(order);
        // A fresh order starts unlocked, with no order info and the working leg cleared.
        contractTable.setControlsLocked((OrderInfo)null, false);
        legPanel.setWorkingLegState(false, false);
        contractTable.loadExchangeSymbol(order);
    }

    @Override
    public final void onChange() {
    }

    @Override
    public final void onKey(KeyEvent event) {
    }

    public final ComboPanel getTable() {
        return contractTable;
    }

    public final LegsPanel getLegPanel() {
        return legPanel;
    }

    public final void setLegRatio(int ratio) {
        legPanel.applyMultiplier(ratio);
    }

    public final void setBuySell(BuySell buySell) {
        legPanel.setLegBuySell(buySell);
    }

    public static void validate(OrderInfo orderInfo) throws AppException {
        int i;
        boolean allowWorseBounds, allowBestBounds;
        // Working legs are allowed only for the COMBO_STALKER strategy, and the bound and count
        // rules below depend on this flag.
        boolean allowWL = orderInfo.clientFreeInt2 == StrategyType.COMBO_STALKER.getNumericValue().intValue();
        // Nonzero worse or better bounds are rejected unless working legs are allowed.
        allowWorseBounds = orderInfo.worseBounds == 0.0 || allowWL;
        if (!allowWorseBounds) {
            throw new AppException("Worse Bounds (" + orderInfo.worseBounds + ") cannot have a value when WL is OFF");
        }
        allowBestBounds = orderInfo.betterBounds == 0.0 || allowWL;
        if (!allowBestBounds) {
            throw new AppException("Best Bounds (" + orderInfo.betterBounds + ") cannot have a value when WL is OFF");
        }
        // Equal values pass: a minimum of 5 with 5 lots is accepted, a minimum of 6 is not.
        boolean checkMinQty = orderInfo.strategyMinimumQty <= orderInfo.orderLots;
        if (!checkMinQty) {
            throw new AppException("Min Qty (" + orderInfo.strategyMinimumQty + ") cannot be greater than the order quantity (" + orderInfo.orderLots + ")");
        }

        int workingLegCount = 0;
        boolean checkMaxQty, checkControls;
        LegInfo[] legInfos = orderInfo.getLegInfo();
        for (i = 0; i < legInfos.length; i++) {
            LegInfo legInfo = legInfos[i];
            // Legs are matched to the contract's legs by position, so an order with more legs than
            // its contract throws ArrayIndexOutOfBoundsException.
            GLContractInfoLeg infoLeg = ContractUtil.unitForOrder(orderInfo).getContractInfo().getGlContractInfoLegs()[i];
            // Integer division by the leg ratio: a maximum of 10 with ratio 3 gives 3, which fails
            // for an order of 2 lots.
            int maxQty = legInfos[i].maximumQuantity / infoLeg.getRatioInt();
            checkMaxQty = maxQty <= orderInfo.orderLots;
            if (!checkMaxQty) {
                throw new AppException("Max Qty (" + maxQty + ") cannot be greater than the order quantity (" + orderInfo.orderLots
                        + ")");
            }
            // The threshold must be strictly below the required quantity unless both are zero: 5
            // and 5 fails, 0 and 0 passes.
            checkControls = (legInfo.qtyBounds == 0 && legInfo.requiredQuantity == 0) || (legInfo.qtyBounds < legInfo.requiredQuantity);
            if (!checkControls) {
                throw new AppException("Leg : " + i + " - Cxl WL Threshold (" + legInfo.qtyBounds + ") cannot be greater than ReqQty (" + legInfo.requiredQuantity + " )");
            }
            // Only a NONE missed-leg command restricts the timer, which must then be null; any
            // other command accepts any timer.
            checkControls = (legInfo.udiCommand == MissedLeg.NONE.getIntegerValue() && (legInfo.udiTimer == null)) || (legInfo.udiCommand != MissedLeg.NONE.getIntegerValue());
            if (!checkControls) {
                throw new AppException("Leg : " + i + " - UDITimer (" + legInfo.udiTimer + ") should not be set if the Missed Leg (" + legInfo.udiCommand +
                        " ) is NONE, and 0 or greater than 0 if not.");
            }

            // With NONE or CANCEL the tick count must be zero; any other command accepts any
            // value.
            checkControls = (legInfo.udiCommand != MissedLeg.NONE.getIntegerValue() && legInfo.udiCommand != MissedLeg.CANCEL.getIntegerValue()) ||
                    (legInfo.udiNbTicks == 0);
            if (!checkControls) {
                throw new AppException("Leg : " + i + " - UDITicks (" + legInfo.udiNbTicks + ") should be 'zero' if the Missed Leg (" + legInfo.udiCommand +
                        " ) is NONE, and greater than 'one' if not.");
            }
            // A leg that is not working must leave its price bounds null.
            checkControls = (legInfo.workingFlag == LegWorkingFlag.IS_NOT_WORKING_LEG.getNumericValue() && (legInfo.legPriceBounds == null)) || (legInfo.workingFlag != LegWorkingFlag.IS_NOT_WORKING_LEG.getNumericValue());
            if (!checkControls) {
                throw new AppException("Leg : " + i + " - Proximity (" + legInfo.legPriceBounds + ") should be empty if the WL Leg is OFF.");
            }
            // A working leg must have a required quantity of zero or less and, by the next check,
            // a missed-leg command of NONE.
            checkControls = (legInfo.workingFlag == LegWorkingFlag.IS_WORKING_LEG.getNumericValue() && (legInfo.requiredQuantity <= 0)) || (legInfo.workingFlag != LegWorkingFlag.IS_WORKING_LEG.getNumericValue());
            if (!checkControls) {
                throw new AppException("Leg : " + i + " - ReqQty (" + legInfo.requiredQuantity + ") should be 'zero' if the WL Leg is ON.");
            }
            checkControls = (legInfo.workingFlag == LegWorkingFlag.IS_WORKING_LEG.getNumericValue() && (legInfo.udiCommand == MissedLeg.NONE.getIntegerValue())) || (legInfo.workingFlag != LegWorkingFlag.IS_WORKING_LEG.getNumericValue());
            if (!checkControls) {
                throw new AppException("Leg : " + i + " - Missed Leg (" + legInfo.udiCommand + ") should be 'NONE' if the WL Leg is ON.");
            }
            if (legInfo.workingFlag == LegWorkingFlag.IS_WORKING_LEG.getNumericValue()) {
                workingLegCount++;
            }
        }
        // Checked after all legs: when working legs are allowed there must be at least one, and
        // when they are not there must be none.
        if (allowWL && workingLegCount == 0) {
            throw new AppException("The Order must have at least one Working Leg.");
        }
        if (!allowWL && workingLegCount != 0) {
            throw new AppException("The Order cannot have a Working Leg.");
        }
    }

    public final void setLegOrderInfo(OrderInfo orderInfo) {
        contractTable.loadFromOrder(orderInfo);
        legPanel.loadOrderInfo(orderInfo);
    }

    public final void setOrderInfo(OrderInfo orderInfo, boolean logon) {
        contractTable.setControlsLocked(orderInfo, logon);
        // Reads the table's work-leg selection after the table has been locked from the new order
        // info.
        legPanel.setWorkingLegState(logon, contractTable.isWorkLegSelected());
    }

    public final int getRowCount() {
        return contractTable.getBalancingLegBehavior();
    }

    public final void resetLegs() {
        legPanel.refreshClearingKeys();
    }

    @Override
    public final void onExchangeAdded(ClearingExchange exchange) {
        // ignore
    }

    @Override
    public final void onExchangeRemoved(ClearingExchange exchange) {
        // The leg panel is updated only while a contract source exists and has not expired; the
        // client role is reset from the exchange priority either way.
        if (context.getContractSource() != null && !context.getContractSource().isExpired()) {
            legPanel.applyRequest(exchange);
        }
        context.getSessionState().setClientRole(CustomerType.fromValue(Integer.valueOf(exchange.getPriority())));
    }

    // just calls legPanel.loadLegInfo
    public final void setLegBuySellUnused(OrderInfo orderInfo, boolean logon) {
        legPanel.loadLegInfo(orderInfo);
    }

    @Override
    public final void saveParams() {
        legPanel.updateAmendState();
    }

    @Override
    public final void clearParams() {
        legPanel.refreshLegSelection();
    }

    public ComboPanel2(final OrderTicketPanel context, final ClearingProvider clearingProvider) {
        JPanel panel_1;
        GridBagConstraints gridBagConstraints;
        GridBagLayout gridLayout;
        ClientRegistry.getSessionInfo().getNode("trader").getChild("Settings").getChild("Combo");
        this.context = context;
        gridLayout = new GridBagLayout();
        // Outer grid: one cell, 400 wide and 163 high, holding panel_1, which in turn holds the
        // tabbed pane.
        gridLayout.columnWidths = new int[]{400, 0};
        gridLayout.rowHeights = new int[]{163, 0};
        gridLayout.columnWeights = new double[]{1.0D, Double.MIN_VALUE};
        gridLayout.rowWeights = new double[]{0.0D, Double.MIN_VALUE};
        setLayout(gridLayout);

        panel_1 = new JPanel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0D;
        gridBagConstraints.weighty = 0.0D;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        add(panel_1, gridBagConstraints);
        gridLayout = new GridBagLayout();
        gridLayout.columnWidths = new int[]{399, 0};
        gridLayout.rowHeights = new int[]{163, 0};
        gridLayout.columnWeights = new double[]{1.0D, Double.MIN_VALUE};
        gridLayout.rowWeights = new double[]{0.0D, Double.MIN_VALUE};
        panel_1.setLayout(gridLayout);
        tabs = new JTabbedPane(JTabbedPane.TOP);
        tabs.setName("COMBO_TABBEDPANE");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0D;
        gridBagConstraints.weighty = 0.0D;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        panel_1.add(tabs, gridBagConstraints);
        JPanel panel2 = new JPanel();
        panel2.setToolTipText("");
        // The Combo tab is added first and stays at index 0, which setOrder relies on when it
        // strips leg tabs.
        tabs.addTab("Combo", null, panel2, null);
        gridLayout = new GridBagLayout();
        gridLayout.columnWidths = new int[]{397, 0};
        gridLayout.rowHeights = new int[]{0, 0};
        gridLayout.columnWeights = new double[]{1.0D, Double.MIN_VALUE};
        gridLayout.rowWeights = new double[]{1.0D, Double.MIN_VALUE};
        panel2.setLayout(gridLayout);
        // The table is given this panel both as constructor argument and as listener.
        contractTable = new ComboPanel(this);
        contractTable.addListener(this);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0D;
        gridBagConstraints.weighty = 0.0D;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        panel2.add(contractTable, gridBagConstraints);

        tabs.addChangeListener(new TabSelectionListener(this, context));

        // legPanel is built but not placed in any tab here; setOrder adds it only for strategies
        // with more than 4 legs.
        legPanel = new LegsPanel(context, clearingProvider.getClearing());
        legPanel.setName("COMBO_LEG_PANEL");

        // The working-leg check box and the account selector report back through listeners that
        // hold this panel.
        JCheckBox workingLegCheckBox = legPanel.getWorkingLegCheckBox();
        workingLegCheckBox.addActionListener(new CheckBoxActionListener(this, workingLegCheckBox));

        ClearingService accountSelector = legPanel.getAccountSelector();
        accountSelector.onRecord(new ClearingListener(this, accountSelector));
    }
}
