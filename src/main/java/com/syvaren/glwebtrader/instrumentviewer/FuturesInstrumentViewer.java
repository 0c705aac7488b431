/*
 * Shows futures and their strategies in a market-watch panel, with a TradeTypeFilter2 checkbox
 * group deciding which trade types appear. initModels builds a thread-safe row list and its sorted
 * and filtered views, and initTables hands them to an InstrumentViewerPanel table model.
 * setLoading swaps the matchers that table model applies. Ticking or unticking a type goes through
 * TradeTypeCheckListener to subscribeTradeType, and refreshTable resubscribes every enabled type.
 * matchesFilter, isTradeTypeEnabled, isContractVisible and TradeTypeMatcher all test a row's type
 * against the same checkbox group.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.Contract;
import app.ui.TradeTypeFilter2;
import app.ui.Values;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.matchers.Matcher;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.ColourPreset;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import org.slf4j.LoggerFactory;

public class FuturesInstrumentViewer extends MarketWatchPanel implements Observer {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private so TradeTypeMatcher and TradeTypeCheckListener can reach it. It stays null
     * until initComponents runs, so every use in this class except the getter checks it for null
     * first.
     */
    TradeTypeFilter2 tradeTypeFilter;

    static {
        LoggerFactory.getLogger(FuturesInstrumentViewer.class);
    }

    /**
     * Source list for all views below; rows are added and removed here, and the sorted and
     * filtered lists only present it.
     */
    private EventList rowList;
    private SortedList sortedRowList;
    private FilterList sortedFilterList;
    private FilterList rowFilterList;
    private FilterList strategyFilterList;
    private Matcher tradeTypeMatcher;

    // -- constructor -------------------------------------------------------------------------------------------------

    public FuturesInstrumentViewer(MarketWatchPanel2 mwPanel) {
        // tableModel is used on the next line, so the super constructor must already have built it
        // through initTables.
        super(mwPanel);
        tableModel.configureTable(this, false);
        addColumns("RFQ", "RFX");
        registerFrontendListeners();
        addSelectionListener(mwPanel);
        setEmptyFilterEnabled(false);
    }



    // -- build UI methods --------------------------------------------------------------------------------------------

    @Override
	protected final void buildSettingsPanel() {
        super.buildSettingsPanel();
        if (tradeTypeFilter != null) {
            // Places the filter at grid column 0, row 2, spanning two columns, anchored left and
            // not stretched.
            settingsPanel.add(tradeTypeFilter, new GridBagConstraints(
                    0, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 5, 5, 5), 0, 0));
        }
        // Re-pins the panel width to 500 now that the filter has been added and the preferred
        // height may have grown.
        onReset();
    }

    // -- initialise component methods --------------------------------------------------------------------------------

    @Override
	protected final void initComponents() {
        super.initComponents();
        tradeTypeFilter = new TradeTypeFilter2();
        // The listener casts each event source to JCheckBox, so this group must only fire from
        // checkboxes.
        tradeTypeFilter.addSelectionListener(new TradeTypeCheckListener(this));
    }

    // -- initialise model methods ------------------------------------------------------------------------------------

    @Override
	public final void onInstrumentsLoaded() {
        // The sort is reset before the rows are dropped, so the next rows loaded start from the
        // default order.
        resetSort();
        onExchangeChangedHook();
    }

    @Override
	public final void onExchangeChangedHook() {
        rowList.clear();
    }

    @Override
	protected final void initTables() {
        // Reads the lists built in initModels, so initModels must have run first or these
        // arguments are null.
        tableModel = new InstrumentViewerPanel(frontendContext, 
                                                rowList, 
                                                sortedFilterList,
                                                new InstrumentTableModel(InstrumentTableModel.legacyColumns),
                                                rowFilterList,
                                                strategyFilterList,
                                                new Observer[] {
                                                    this});
    }
    
    @Override
	protected final void initModels() {
        // Wrapped as thread-safe because getExpiryMap iterates it under its read lock while other
        // threads may change it.
        rowList = GlazedLists.threadSafeList(new BasicEventList());
        TradeComparator tradeComparator = new TradeComparator();
        SortedRowComparator sortedComparator = new SortedRowComparator(this, tradeComparator);
        // Rows are ordered by trade type and per-row order through SortedRowComparator.
        sortedRowList = new SortedList(rowList, sortedComparator);
        // sortedFilterList filters the sorted view, while rowFilterList and strategyFilterList
        // filter the unsorted source, each starting with the default matchers.
        sortedFilterList = new FilterList(sortedRowList, matcherBuyDefault);
        rowFilterList = new FilterList(rowList, matcherSellDefault);
        strategyFilterList = new FilterList(rowList, matcherSellExpiry);
        
        tradeTypeMatcher = new TradeTypeMatcher(this);
        new FilterList(rowList, tradeTypeMatcher);
    }

    
    @Override
	public final String getTitleText() {
        // Null when there are no rows; otherwise the first row of the unsorted source, in
        // insertion order, supplies the name.
        String title = null;
        if (rowList.size() > 0) {
            title = ((InstrumentViewerRow)rowList.get(0)).getInstrumentName();
        }
        return title;
    }

    @Override
	protected final Map getExpiryMap() {
        Map map = new LinkedHashMap();
        // The read lock keeps writers out while iterating; the finally block releases it even if a
        // row throws.
        rowList.getReadWriteLock().readLock().lock();
        try {
            for (InstrumentViewerRow row : (EventList<InstrumentViewerRow>)rowList) {
                if (row instanceof ContractRow) {
                    ContractRow contractRow = (ContractRow)row;
                    // Maps each contract row's text to whether it passes the current
                    // sortedFilterList matcher, in rowList order. If two rows share a text, the
                    // key keeps its first position but takes the later value.
                    map.put(contractRow.getRowData().getText(), sortedFilterList.contains(row));
                }
            }
        } finally {
            rowList.getReadWriteLock().readLock().unlock();
        }
        return map;
    }

    @Override
	protected final MarketLicsym getLicsym() {
        return MarketLicsym.FUTURE;
    }

    @Override
    protected final boolean matchesFilter(InstrumentRow row, boolean usePinned) {
        boolean result;
        // Header rows and rows of other types skip the trade type check and go straight to the
        // parent filter.
        if (!row.isHeader() && (row instanceof InstrumentViewerRow)) {
            InstrumentViewerRow irow = (InstrumentViewerRow)row;
            TradeType tradeType = irow.getTradeType();
            // A row with no trade type is always rejected; with no filter any typed row passes.
            // For example, a calendar row while the calendar box is unticked returns false without
            // calling the parent filter.
            boolean tradeTypeOK = (tradeType != null) && ((tradeTypeFilter == null) || tradeTypeFilter.isTypeSelected(tradeType));
            result = tradeTypeOK && super.matchesFilter(row, usePinned);
        } else {
            result = super.matchesFilter(row, usePinned);
        }
        return result;
    }

    @Override
	public final boolean isTradeTypeEnabled(TradeType tradeType) {
        // Unlike matchesFilter, this returns false when there is no filter at all.
        if (tradeType != null && tradeTypeFilter != null && tradeTypeFilter.isTypeSelected(tradeType)) {
            return true;
        }
        return false;
    }

    // -- getters & setters -------------------------------------------------------------------------------------------

    public final TradeTypeFilter2 getTradeTypeFilter() {
        return tradeTypeFilter;
    }

    // -- reset methods -----------------------------------------------------------------------------------------------

    @Override
	protected final void resetInstrumentsForExchange() {
        super.resetInstrumentsForExchange();
        if (tradeTypeFilter != null) {
            // Clears the offered types when the exchange resets, until setTradeTypes supplies new
            // ones.
            tradeTypeFilter.setAvailableTypes((Set<TradeType>)null);
        }
    }
    
    @Override
	protected final void setTradeTypes(TradeType[] types) {
        // The array is kept for refreshTable to resubscribe from; the set drops duplicates, and a
        // null array is passed on as a null set.
        tradeTypes = types;
        Set<TradeType> typeSet = null;
        if (types != null) {
            typeSet = new HashSet<TradeType>();
            for (TradeType type : types) {
                typeSet.add(type);
            }
        }
        if (tradeTypeFilter != null) {
            tradeTypeFilter.updateAvailableTypes(typeSet, false);
        }
    }



    // -- settings methods --------------------------------------------------------------------------------------------

    @Override
    public final ColourPreset getRowSettingsSnapshot() {
        // Always the standard preset; this viewer keeps no per-row colour state.
        return ColourPreset.STANDARD;
    }

    @Override
    public final void applyIndividualSettings(InstrumentViewerIndividualSettings instrumentSettings) {
        AppUtils.applyTableSettings(getTable(), instrumentSettings.getFuturesTableSettings(), false);
    }

    @Override
	protected final void onReset() {
        // Width is pinned to 500 while the height follows whatever the panel currently prefers.
        settingsPanel.setMaximumSize(new Dimension(500, settingsPanel.getPreferredSize().height));
        settingsPanel.setPreferredSize(new Dimension(500, settingsPanel.getPreferredSize().height));
    }

    // -- general methods ---------------------------------------------------------------------------------------------

    @Override
	public final void refreshTable() {
        tableModel.refreshExpansion();
        // TT_NONE is checked on its own because it may not be in tradeTypes; if it is, the loop
        // subscribes it a second time.
        if (isTradeTypeEnabled(TradeType.TT_NONE)) {
            subscribeTradeType(TradeType.TT_NONE, true);
        }
        if (Values.isNotEmpty(tradeTypes)) {
            for (TradeType type : tradeTypes) {
                if (isTradeTypeEnabled(type)) {
                    subscribeTradeType(type, true);
                }
            }
        }

        // Calls this viewer's own Observer update with the marker argument and no observable.
        update(null, "EMPTY_CHANGE");
    }

    // Switches the panel between the loading matcher set and the default matcher set.
    @Override
	public final void setLoading(boolean flag) {
        boolean loadingWorkaround = false;
        // Comparing the current matcher by identity makes a repeated call with the same flag do
        // nothing. Loading uses the buy-filtered, sell-filtered and buy-expiry matchers.
        if ((flag == true) && (tableModel.getMatcher() != matcherBuyFiltered)) {
            if (tableModel.isExpanded()) {
               // When the table is expanded, the sort is reset before the swap and refreshTable
               // runs after the reload to resubscribe and restore expansion.
               resetSort();
               loadingWorkaround = true;
            }
            tableModel.setMatchers(matcherBuyFiltered, matcherSellFiltered, matcherBuyExpiry);
            tableModel.repaintRows();
            reloadData();
            if (loadingWorkaround) {
                refreshTable();
            }
        } else if ((flag == false) && (tableModel.getMatcher() != matcherBuyDefault)) {
            if (tableModel.isExpanded()) {
                resetSort();
                loadingWorkaround = true;
            } 
            // The default set pairs the buy and sell defaults with the sell-expiry matcher,
            // matching what initModels started with.
            tableModel.setMatchers(matcherBuyDefault, matcherSellDefault, matcherSellExpiry);
            tableModel.repaintRows();
            reloadData();
            if (loadingWorkaround) {
                refreshTable();
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashing and equality both use only uuid, so two viewers with the same uuid are equal and
        // hash alike.
        return uuid.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        FuturesInstrumentViewer viewer = (FuturesInstrumentViewer)object;
        return viewer.uuid.equals(uuid);
    }

    // -- utility methods ---------------------------------------------------------------------------------------------

    void subscribeTradeType(TradeType tradeType, boolean flag) {

        // Standard futures subscribe to the FUTURE and FUTURE_INDEX pair; any strategy type uses
        // STRATEGY for both.
        MarketLicsym licsym1 = (tradeType == TradeType.TT_NONE) ? MarketLicsym.FUTURE : MarketLicsym.STRATEGY;
        MarketLicsym licsym2 = (tradeType == TradeType.TT_NONE) ? MarketLicsym.FUTURE_INDEX : MarketLicsym.STRATEGY;
        // Does nothing until both exchange and instrument are set. Callers pass true when a type
        // is ticked and false when it is unticked.
        if ((exchange != null) && (instrument != null)) {
            subscribeBroadcast(new DictionarySubscriptionInfoBuilder()
                    .withInstrument(instrument)
                    .withMarketLicsym1(licsym1)
                    .withMarketLicsym2(licsym2)
                    .withTradeType(tradeType)
                    .build(), flag);
        }
    }
    
    @Override
	public final boolean isContractVisible(Contract currentLeg) {
        // A leg counts as shown only when its leg name equals this viewer's exchange code, its
        // instrument code matches, and its strategy type is ticked.
        if ((currentLeg != null) && 
            Values.equalsNullSafe(getExchangeCode(), currentLeg.getLegName()) &&
            (getInstrument() != null) &&
            Values.equalsNullSafe(this.getInstrument().getInstrumentCode(), currentLeg.getContractInfo().getInstrumentCode()) &&
            isTradeTypeEnabled(currentLeg.getStrategyType())) {
            return true;
        }
        return false;
    }
}
