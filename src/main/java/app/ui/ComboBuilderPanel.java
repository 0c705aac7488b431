/*
 * Swing panel that edits the legs of a combo strategy in a single-selection table. Contracts come
 * in through handleContract, handleContracts or requestAddContract, are checked, and become legs
 * in addLeg. Adding or removing a leg copies the current legs into a new StrategyOrderSet and
 * hands it to refreshLegs, which sends the legs' distinct db names to the FxStrategyPanel and
 * installs a new table editor; the set is then passed to the registered StrategyListeners. The
 * FxStrategyPanel in legsListener is shared with LegSideUpdateListener. While its FX legs are
 * active, adding contracts is refused, and loadLegs generates legs from each leg's underlying.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.BuyAction;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.SellAction;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.DelegatingLegEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComboBuilderPanel extends StrategyLegPanel implements ContractAction {

    private static final Logger log = LoggerFactory.getLogger(ComboBuilderPanel.class);

    private static final long serialVersionUID = 1L;
    
    /**
     * Owner form; addLeg reads the trade type from it when it creates a new strategy.
     */
    private final ComboCreatorPanel context;

    /**
     * Notified of each added or removed leg with the rebuilt order set, after the table has been
     * refreshed.
     */
    private final List<StrategyListener> listeners2 = new ArrayList<>();
    
    /**
     * Package-private so LegSideUpdateListener can read it. It is null until setLegsListener is
     * called, and sideFor dereferences it without a check, so loadLegs needs it set.
     */
    FxStrategyPanel legsListener;

    public ComboBuilderPanel(StrategyViewModel strategy, ComboCreatorPanel aContext) {
        super(strategy);

        // Single leg selection
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Ends a pending cell edit when the table loses focus instead of leaving the editor open.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getTableHeader().setReorderingAllowed(false);
        ContextHolder.getContext().getFrameFactory().bindShortcuts(table,
                new KeyboardAction[]{new BuyAction(this, null), new SellAction(this, null)});
        
        this.context = aContext;
        
        // Rule set that realigns FX leg sides when the side column is edited.
        setRuleSet(new LegSideUpdateListener(this));
    }
    
    
    /**
     * Removes the selected row. With no selection (-1) nothing happens; otherwise the leg at that
     * index is dropped from a copy. An empty result resets the table through refresh, and
     * listeners get onRemove even when no leg is left.
     */
    public final void updateSelectedLeg() {
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }

        StrategyOrderSet legModel2 = new StrategyOrderSet(getLegModel_impl());
        legModel2.getLeg(selectedRow);
        legModel2.removeLeg(selectedRow);
        if (legModel2.getLegCount() == 0) {
            refresh();
        } else {
            refreshLegs(legModel2);
        }

        for (final StrategyListener listener : listeners2) {
            listener.onRemove(legModel2);
        }
    }
    
    
    
    /**
     * When the model has no strategy context, a fresh order set is created from this one leg and
     * the form's trade type. Otherwise the leg is appended to a copy of the current legs, with 0.0
     * for the four numeric arguments.
     */
    private void addLeg(final BuySell legSide, final int quantity, final double coefficient, final Contract contract, boolean probeMarket, Contract parentContract) {
        StrategyOrderSet legModel2;
        if (((ObservableStrategy) legModel).getStrategyContext() == null) {
            legModel2 = StrategyOrderSet.create(contract, legSide, quantity, coefficient, context.getFormPanel().getTradeType(), probeMarket, parentContract);
        } else {
            legModel2 = new StrategyOrderSet(getLegModel_impl());
            legModel2.addLeg(contract, legSide, quantity, coefficient, 0.0, 0.0, 0.0, 0.0, parentContract, probeMarket);
        }
        
        refreshLegs(legModel2);

        legModel2.getLeg(legModel2.getLegCount() - 1);
        for (final StrategyListener listener : listeners2) {
            listener.onAdd(legModel2);
        }
    }
    

    /**
     * Rebuilds the table from a copy of the current legs when a strategy context exists; it adds
     * no leg and notifies no listener.
     */
    public final void duplicateSelectedLeg() {
        if (((ObservableStrategy) legModel).getStrategyContext() != null) {
            StrategyOrderSet legModel2 = new StrategyOrderSet(getLegModel_impl());
            refreshLegs(legModel2);
        }
    }
    
    
    
    private void notifyContracts(final Set<String> aContracts) {
        if (legsListener != null) {
            legsListener.setQuoteCurrencies(aContracts);
        }
    }

    /**
     * A HashSet keeps each non-blank db name once, so two legs with the same name send one entry.
     */
    private void refreshLegs(final StrategyOrderSet aLegModel) {
        Set<String> contracts = new HashSet<>();
        for (int i = 0; i < aLegModel.getLegCount(); ++i) {
            final String sym = aLegModel.getLegDbName(i);
            if (Values.isNotBlank(sym)) {
                contracts.add(sym);
            }
        }
        this.notifyContracts(contracts);
        
        this.setStrategy(new DelegatingLegEditor(new LegColumnModel(this.legsListener, aLegModel)));
    }
    
    
    
    public final void setColumnVisible(ColumnType type, boolean visible) {
        Column column = ((ObservableStrategy) legModel).findColumn(type);
        if (column != null) {
            column.setVisible(visible);
        } else {
            throw new IllegalStateException("Column " + type + " should be already added to the table");
        }
    }
    
    
    
    public final void resetCoefficients() {
        ((ObservableStrategy) legModel).getLegs().stream().forEach(leg -> ((ExtendedStrategyLeg) leg).setCoefficient(1.0));
    }
    
    
    
    /**
     * The strategy check reduces to rejecting a ContractStrategy whose type is not TT_CALENDAR, so
     * plain contracts and calendar strategies pass. Accepted contracts go in as a single buy leg.
     */
    public final void requestAddContract(Contract contract) {
        if (legsListener != null && legsListener.isFxLegActive()) {
            JOptionPane.showMessageDialog(this, "Please disable Execute FX legs before adding contracts");
            return;
        }
        // only calendar strategies may be added as a combo leg
        if (!(contract instanceof ContractStrategy && contract.getStrategyType() == TradeType.TT_CALENDAR)
                && contract instanceof ContractStrategy) {
            JOptionPane.showMessageDialog(this,
                    "This strategy type is not supported as combo leg: " + contract.getDisplayName());
            return;
        }
        addContract(contract, true);
    }
    
    
    
    /**
     * With probeMarket true, the contract becomes one buy leg of quantity 1 and coefficient 1.0,
     * passed on with probeMarket false. Otherwise the contract must be a ContractStrategy, and
     * each of its legs is added separately, so a strategy with n legs triggers n table rebuilds
     * and n listener rounds. Coefficients stay 1.0 when UnitCoefficientCheck reports all legs
     * unit; otherwise the leg's order-entry coefficient is used.
     */
    public final void addContract(Contract contract, boolean probeMarket) {
        if (probeMarket) {
            addLeg(BuySell.BS_BUY, 1, 1.0, contract, false, null);
        } else {
            ContractStrategy tmp = (ContractStrategy) contract;
            for (int i = 0; i < tmp.getLegCount(); i++) {
                double coefficient = 1.0;
                if (!UnitCoefficientCheck.forInstrument(tmp).isAllUnit()) {
                    coefficient = contract.getContractInfo().getOrderEntryLegCoefficient(i);
                }
                addLeg(tmp.getLegBuySell(BuySell.BS_BUY, i), tmp.getSide(i), coefficient, tmp.getLegAt(i), tmp.getContractInfo().isFxExecuteLeg(i), tmp.getLegRate(i));
            }
        }
    }
    
    
    
    @Override
    public final String getName() {
        return WindowUtils.getWindowTitle(WindowUtils.getTopLevelParent(this));
    }

    
    
    /**
     * Returns false in both branches; the contract is added only when validateStrategies accepts
     * it and the table is enabled.
     */
    @Override
    public final boolean handleContract(Contract contract) {
        if (ComboCreatorPanel.validateStrategies(this, new Contract[]{contract}) && table.isEnabled()) {
            requestAddContract(contract);
            return false;
        }
        return false;
    }
    
    
    
    /**
     * Each contract is handled on its own, the individual results are ignored, and true is
     * returned.
     */
    @Override
    public final boolean handleContracts(Collection contracts) {
        for (Contract contract : (Collection<Contract>)contracts) {
            handleContract(contract);
        }
        return true;
    }
    
    
    
    public final StrategyViewModel getStrategy() {
        return ((StrategyViewModel)legModel);
    }

    public final void addListener(final StrategyListener listener) {
        listeners2.add(listener);
    }

    public final StrategyOrderSet getLegModel_impl() {
        return getStrategy().buildStrategy();
    }
    
    
    
    /**
     * Counts table rows. A ratio combo needs exactly two legs whose sides differ; any other type
     * needs between 2 and 40 legs inclusive, so 41 legs shows the dialog and returns false.
     */
    public final boolean validateLegs(final TradeType ttype) {
        boolean valid = false;
        int legs = table.getRowCount();
        if (ttype == TradeType.TT_RATIO) {
            valid = (legs == 2 && !Values.equalsNullSafe(((ExtendedStrategyLeg)table.getObjectAt(0)).getSide(), ((ExtendedStrategyLeg)table.getObjectAt(1)).getSide()));
            if (!valid) {
                JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(this), "Combo with Ratio as type should have one sell leg and one buy leg");
            }
        } else {
            valid = (legs >= 2 && legs <= 40);
            if (!valid) {
                JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(this), "Legs count should be between 2 and 40");
            }
        }
        return valid;
    }
    
    
    
    public final void setLegsListener(FxStrategyPanel aLegsListener) {
        this.legsListener = aLegsListener;
    }

    
    
    /**
     * Fails at once unless the FX combo setting is on. Hidden legs are removed first, and legs
     * with an underlying are collected before any addLeg call. Each collected leg then adds a leg
     * on its underlying, with the side from sideFor, quantity 1, coefficient 1.0 and probeMarket
     * true.
     */
    public final void loadLegs() {
        AppUtils.requireTrue(UserSettings.getInstance().COMBO_CREATOR_FX_ENABLED);
        
        removeMarkedLegs();
        
        EventList<ExtendedStrategyLeg> legs2 = ((ObservableStrategy) legModel).getLegs();
        List<ExtendedStrategyLeg> rates = new ArrayList<>();
        for (ExtendedStrategyLeg but : legs2) {
            Contract underlying;
            if ((underlying = but.getUnderlying()) != null) {
                rates.add(but);
            }
        }
        for (ExtendedStrategyLeg leg : rates) {
            BuySell side = sideFor(leg);
            addLeg(side, 1, 1.0, leg.getUnderlying(), true, null);
        }
    }
    
    
    
    /**
     * Keeps the leg's side when the underlying's leg alias equals the FX panel's quote currency
     * and flips it otherwise, so a Sell leg whose alias differs becomes Buy. A blank alias
     * defaults to Buy and logs an error; the leg must have an underlying.
     */
    BuySell sideFor(final ExtendedStrategyLeg leg) {
        BuySell side;
        if (Values.isNotBlank(leg.getUnderlying().getLegAlias())) {
            side = leg.getUnderlying().getLegAlias().equals(legsListener.getQuoteCurrency()) ? leg.getSide() : leg.getSide().getOpposite();
        } else {
            side = BuySell.BS_BUY;
            log.error("Currency is null for rate contract: " + LogSanitizer.sanitizeObject(leg.getUnderlying())
            + ", the side will be defaulted to Buy");
        }
        return side;
    }
    
    
    
    /**
     * Hidden legs are gathered into a separate list and removed afterwards, so the EventList is
     * not changed while it is being iterated.
     */
    public final void removeMarkedLegs() {
        EventList<ExtendedStrategyLeg> legs = ((ObservableStrategy) legModel).getLegs();
        
        List<ExtendedStrategyLeg> rates = new ArrayList<>();
        for (ExtendedStrategyLeg but : legs) {
            if (but.isHidden()) {
                rates.add(but);
            }
        }
        
        for (ExtendedStrategyLeg leg : rates) {
            legs.remove(leg);
        }
    }


    /**
     * Also sends the FX panel an empty name set, matching the emptied table.
     */
    @Override
    public final void refresh() {
        super.refresh();
        this.notifyContracts(new HashSet<>());
    }

}
