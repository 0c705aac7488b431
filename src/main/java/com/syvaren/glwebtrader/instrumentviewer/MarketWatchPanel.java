/*
 * Runs the market-watch panel: an exchange combo and an instrument combo drive which contracts the
 * table model shows, and subclasses supply the models, tables and several hooks. Choosing an
 * exchange fills the instrument list through loadInstrumentsByType. Choosing an instrument runs
 * onInstrumentSelected, which loads strategy trade types and then contracts through
 * populateMaturities and populateContracts. The shared fields exchange, instrument,
 * instrumentCode, maturityFilter and populatedTypes hold the committed selection, and every change
 * handler resets them in a fixed order. Rows are further filtered by maturity, by the hide-empty
 * option and by depth. The panel also keeps one node-registry status listener and its broadcaster
 * subscriptions in line with the selection.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AcceptAllFilter;
import app.ui.AppUtils;
import app.ui.CheckListDialog;
import app.ui.ContextHolder;
import app.ui.ContractRepository2;
import app.ui.Contract;
import app.ui.ContractUpdateListener;
import app.ui.EdtUtil;
import app.ui.Config;
import app.ui.StaticDataProviderHolder;
import app.ui.StaticDataService;
import app.ui.StatusIcon;
import app.ui.SubscriptionManager;
import app.ui.Values;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.matchers.Matcher;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.WorkspaceProvider;
import com.obvevex.ostp.utils.status.FilteredStatusListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.UUID;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses provide the table model and tables, the licsym, the title text, the expiry map and
 * which trade types are enabled; this class owns the selection flow and the filter state built on
 * them.
 */
public abstract class MarketWatchPanel  extends InstrumentViewerPanel2 implements ContractUpdateListener{
	/**
	 * Monitor taken by clearPopulated while it empties populatedTypes.
	 */
	private Object lock = new Object();
    private static final long serialVersionUID = 1L;
    private static final Logger LOG4 = LoggerFactory
            .getLogger(MarketWatchPanel.class);
    protected StaticDataService marketData;
    private final WorkspaceProvider frontend;
    protected Matcher matcherBuyDefault;
    protected Matcher matcherBuyFiltered;
    protected Matcher matcherSellDefault;
    protected Matcher matcherSellFiltered;
    protected Matcher matcherBuyExpiry;
    protected Matcher matcherSellExpiry;
    /**
     * Null means every maturity is shown; otherwise a row's text must be in the set. It is
     * replaced by setMaturityFilter or by the expiry dialog, and reset to null whenever the
     * exchange or instrument changes.
     */
    protected Set maturityFilter;
    /**
     * Trade types whose contracts were already added for the current instrument; canPopulate skips
     * them, so a repeated populateContracts adds no duplicate rows until clearPopulated runs.
     */
    private Set populatedTypes = new HashSet();
    protected Set requestedTypes = new HashSet();
    /**
     * Both lists are thread-safe GlazedLists wrappers; exchangeList is filled once in the
     * constructor and instrumentList is refilled by loadInstrumentsByType.
     */
    EventList exchangeList; 
    EventList instrumentList; 
    protected JPanel settingsPanel;
    JComboBox exchangeCombo;
    JComboBox instrumentCombo;
    protected JLabel statusLabel;
    protected JCheckBox hideEmptyBox;
    protected JCheckBox hideSerialBox;
    protected boolean sortFlag;
    JMenuItem filterMenuItem;
    JMenuItem priceAlertMenuItem;
    protected StatusIcon extraComponent;
    private FilteredStatusListener statusSubscriber;
    /**
     * The committed exchange and instrument, which can differ from what the combos show until a
     * change handler copies them over.
     */
    protected ExchangeInfo exchange;
    protected SLCInstrumentInfo instrument;
    /**
     * Set from getTitleText only after an instrument's maturities are populated, and null
     * otherwise; rebuildStatusSubscription adds a price key only while it is set.
     */
    private String instrumentCode;
    /**
     * Last flag passed to setSettingsVisible; when true, the settings panel hides only once both
     * exchange and instrument are committed.
     */
    private boolean hideExchange;
    /**
     * Strategy trade types for the current instrument, or null when none is selected;
     * populateContracts loads one group of contracts per enabled entry.
     */
    protected TradeType[] tradeTypes;
    /**
     * True while the pointer is over the table of an active window after an empty-state change, so
     * empty rows stay visible; resetEmptyState and setEmptyFilterEnabled(true) clear it.
     */
    boolean isHovering;
    /**
     * Built only when MARKET_WATCH_HIDE_EMPTY_ENABLED is set; otherwise getPanel returns null.
     */
    private JPanel emptyPanel;
    protected UUID uuid;
    protected final PanelState state = new PanelState();
    
    /**
     * The order matters: frontend must be set before initComponents, which creates extraComponent
     * only when frontend is non-null. initComponents must create exchangeList before it is filled.
     * buildSettingsPanel needs the combos and status icon, and addListeners needs the menu items.
     * applyHideExchange runs last, when settingsPanel exists; with hideExchange still false the
     * panel ends up visible.
     */
    public MarketWatchPanel(MarketWatchPanel2 viewer) {
        frontendContext = viewer;
        marketData = viewer.getInstrumentDatabase();
        frontend = viewer.getFrontendAr();
        uuid = UUID.randomUUID();
        initComponents();
        ExchangeInfo[] exchanges = marketData.getFilteredExchanges();
        exchangeList.clear();
        // A null exchange array leaves the list empty.
        if (exchanges != null) {
            exchangeList.addAll(Arrays.asList(exchanges));
        }
        buildSettingsPanel();
        addListeners();
        applyHideExchange();
    }

    /**
     * Preselects a fixed set of row indices on the model; nothing happens when the subclass's
     * initModels left tableModel null.
     */
    protected void findAccountPreference() {
        if (tableModel != null) {
            tableModel.setSelectedRows(new int[]{
                0,
                1,
                2,
                3,
                4,
                5, 35, 36, 37, 38, 40});
        }
    }

    /**
     * Final, so subclasses can't turn a view refresh into more than a row repaint.
     */
    @Override
    public final void refreshView() {
        if (tableModel != null) {
            tableModel.repaintRows();
        }
    }

    /**
     * initModels and initTables run first because findAccountPreference and setMatchers below both
     * need tableModel.
     */
    protected void initComponents() {
        initModels();
        initTables();
        findAccountPreference();
        exchangeList = GlazedLists
            .threadSafeList(new BasicEventList());
        instrumentList = GlazedLists
            .threadSafeList(new BasicEventList());
        hideEmptyBox = new JCheckBox("Hide Empty");
        statusLabel = new JLabel(InstrumentViewerController.greenBallIcon);
        statusLabel.setToolTipText("All non-empty contracts displayed");
        statusLabel.setEnabled(false);
        hideSerialBox = new JCheckBox("Hide Serial Months");
        hideSerialBox.addActionListener(new SelectedStateListener(this));
        exchangeCombo = new JComboBox();
        instrumentCombo = new JComboBox();
        exchangeCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        instrumentCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        exchangeCombo.setPreferredSize(new Dimension(240, 20));
        exchangeCombo.setMinimumSize(new Dimension(100, 20));
        instrumentCombo.setPreferredSize(new Dimension(240, 20));
        instrumentCombo.setMinimumSize(new Dimension(100, 20));
        if(frontend != null) {
            extraComponent = new StatusIcon();
        }
        // Six matchers form two sets: (buyDefault, sellDefault, sellExpiry) is installed here, and
        // setLoading(true) switches to (buyFiltered, sellFiltered, buyExpiry) and back again.
        matcherBuyDefault = new FlagMatcher(this, true);
        matcherBuyFiltered = new InstrumentMatcher(this, true);
        matcherSellDefault = new FlagMatcher(this, false);
        matcherSellFiltered = new InstrumentMatcher(this, false);
        matcherBuyExpiry = new InstrumentMatcher(this, false, true);
        matcherSellExpiry = new FlagMatcher(this, false, true);

        if (tableModel != null) {
            tableModel.setMatchers(matcherBuyDefault, matcherSellDefault, matcherSellExpiry);
        }

        // Queued on the event dispatch thread, so the installer runs only after the current event,
        // including this constructor if it runs there.
        SwingUtilities.invokeLater(new AutoCompleteInstaller(this));
        filterMenuItem = new JMenuItem(getFilterLabel());
        priceAlertMenuItem = new JMenuItem("Price Alert Viewer");

        if (UserSettings.getInstance().MARKET_WATCH_HIDE_EMPTY_ENABLED) {
            emptyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            emptyPanel.add(hideEmptyBox);
            emptyPanel.add(statusLabel);
            hideEmptyBox.setOpaque(false);
            emptyPanel.setOpaque(false);
        }
    }

    protected String getFilterLabel() {
        return "Filter Maturities";
    }

    /**
     * Example: no maturity filter, hide-empty off, a hidden row of depth 4 whose row settings give
     * 3 depth levels: 4 <= 3 fails, so the row is filtered out. At depth 2 the row passes that
     * test and is then shown only if it is locked.
     */
    protected boolean matchesFilter(InstrumentRow row, boolean hideEmptyContracts) {
        boolean isMaturityVisible = maturityFilter == null || maturityFilter.contains(row.getRowData().getText());
        boolean isMaturityEmpty;
        // A row counts as empty only when the caller asks for empty hiding, the checkbox is ticked
        // and the row is not editable; all three must hold.
        isMaturityEmpty = hideEmptyContracts && hideEmptyBox.isSelected() && !row.isEditable();
        isMaturityVisible &= !isMaturityEmpty;
        boolean isDepth = false;
        if (isMaturityVisible) {
            // Visible rows pass the depth test only when contract separators are displayed with a
            // positive automatic separator height.
            if (row.isVisible()) {
                isDepth = frontendContext.getIndividualSettings().displayContractSeperator() &&
                        frontendContext.getIndividualSettings().getAutomaticSeparatorHeight() > 0;
            } else {
                int nVisibleDepth = 0;
                InstrumentViewerRowSettings rowSettings = row.getRowSettings();
                // Per-row depth settings win over the panel-wide depth level when the row has them
                // and enables them.
                if (rowSettings != null && rowSettings.useDepthLevels()) {
                    nVisibleDepth = rowSettings.getDepthLevels();
                } else {
                    nVisibleDepth = frontendContext.getIndividualSettings().getDepthLevels();
                }
                // row depth
                int nRowDepth = row.getDepth();
                isDepth = nRowDepth <= nVisibleDepth;
            }
            isMaturityVisible &= isDepth;
            // Applied last, so a row that is not locked is never shown, whatever the other tests
            // gave.
            isMaturityVisible &= row.isLocked();
        }

        return isMaturityVisible;
    }

    /**
     * Listeners are added after the combos are populated and laid out. The cast assumes the
     * instrument combo's editor component is a JTextField; any other editor would throw
     * ClassCastException here.
     */
    protected void addListeners() {
        exchangeCombo.addActionListener(new ReloadActionListener(this));
        instrumentCombo.addActionListener(new SubmitActionListener(this));
        hideEmptyBox.addActionListener(new OptionToggleListener(this));
        JTextField field = ((JTextField)instrumentCombo.getEditor().getEditorComponent());
        field.addFocusListener(new ExchangeFocusAdapter(this));
        filterMenuItem.addActionListener(new SettingsActionListener(this));
        priceAlertMenuItem.addActionListener(new OrderValidityResetListener(this));
        addTableMouseListener();
        addSelectionRenderer(false);
        addViewerMouseListener();
    }

    /**
     * Does nothing until an exchange is committed. populatedTypes is cleared before the exchange
     * is loaded again, so contracts can be added afresh. Row states are refreshed before filters,
     * so the filters see current states.
     */
    protected void reloadInstruments() {
        if (exchange == null) {
            return;
        }
        onInstrumentsLoaded();
        clearPopulated();
        marketData.loadExchange(exchange.getObvevexExchange());
        resetInstrumentsForExchange();
        onContractsPopulated();
        tableModel.refreshRowStates();
        tableModel.refreshFilters();
    }

    /**
     * The instrument list is rebuilt when either exchange is null or their getExchange codes
     * differ. If both are null, for example, it is rebuilt each time.
     */
    protected void checkExchangeChange() {
        checkExchangeSwitch();
        ExchangeInfo ex2 = getSelectedExchange();
        if (ex2 == null || exchange == null || !Values
            .equalsNullSafe(ex2.getExchange(), exchange.getExchange())) {
            resetInstrumentsForExchange();
        }
    }

    /**
     * Subclasses can override this to load another type code; the base passes the fixed code 'F'
     * to SecurityType.marketLicsymsFor.
     */
    protected void resetInstrumentsForExchange() {
        loadInstrumentsByType('F');
    }

    /**
     * Order: resetSort (which also drops broadcast subscriptions), clear the maturity filter, run
     * the hook, commit the combo's exchange, then clear instrumentCode, the list and the
     * instrument selection. Instruments are fetched for the new exchange, and the status
     * subscription is rebuilt last, so with instrumentCode cleared it rests on the exchange and
     * licsym only.
     */
    protected final void loadInstrumentsByType(char c) {
        if (tableModel != null) {
            resetSort();
        }
        maturityFilter = null;
        onExchangeChangedHook();
        exchange = getSelectedExchange();
        applyHideExchange();
        instrumentCode = null;
        instrumentList.clear();
        instrumentCombo.setSelectedIndex(-1);
        // exchange was just copied from the combo, so both checks succeed or fail together.
        if (getSelectedExchange() != null && exchange != null) {
            SLCInstrumentInfo[] instruments = marketData
                .getInstruments(exchange.getObvevexExchange(), SecurityType
                    .marketLicsymsFor(c));
            if (instruments != null) {
                instrumentList.addAll(Arrays.asList(instruments));
            }
        }
        rebuildStatusSubscription();
    }

    /**
     * Runs only with a frontend. It first shows disconnected, then returns when there is no
     * exchange, or when neither an instrument code nor a licsym is known (&& binds tighter than
     * ||). The exchange key is always subscribed, a market key is added with a licsym, and a price
     * key with an "#ExCon" suffix is added with an instrument code. Any earlier listener is
     * removed before the new one is added, so at most one stays registered.
     */
    private void rebuildStatusSubscription() {
        if(frontend != null) {
            extraComponent.showDisconnected();
            MarketLicsym licsym = getLicsym();
            if(exchange == null || instrumentCode == null && licsym == null) {
                return;
            }
            String exchangeCode = exchange.getExchange();
            MarketLicsym currentLicsym = getLicsym();
            AppUtils.requireNonNull(exchangeCode);
            AppUtils.requireTrue(currentLicsym != null || instrumentCode != null);
            HashSet names = new HashSet();
            names.add(AppUtils.buildExConKey(exchangeCode));
            if(currentLicsym != null) {
                names.add(AppUtils.buildMarketExConKey(exchangeCode, currentLicsym));
            }
            if(instrumentCode != null) {
                names.add(AppUtils.buildPriceKey(exchangeCode, instrumentCode) + "#ExCon");
            }
            if(statusSubscriber != null) {
                frontend.getNodeRegistry().removeListener(statusSubscriber);
            }
            statusSubscriber = new FilteredStatusListener(extraComponent, names);
            frontend.getNodeRegistry().addListener(statusSubscriber);
        }
    }

    private void clearPopulated() {

        synchronized (lock) {
            populatedTypes.clear();
		}

    }

    /**
     * Same reset order as loadInstrumentsByType, but it also clears populatedTypes and commits the
     * instrument. Contracts and instrumentCode are loaded only with a valid combo index, exchange
     * and instrument; otherwise trade types become null. The status subscription is rebuilt after
     * instrumentCode is settled.
     */
    protected void onInstrumentSelected() {
        LOG4.info("newInstrumentSelected()" + new Date(System.currentTimeMillis()));
        if (tableModel != null) {
            resetSort();
        }
        onExchangeChangedHook();
        clearPopulated();
        maturityFilter = null;
        exchange = getSelectedExchange();
        instrument = getSelectedInstrument();
        instrumentCode = null;
        // The settings panel visibility follows the user's individual hideExchange setting,
        // evaluated against the newly committed exchange and instrument.
        setSettingsVisible(frontendContext.getIndividualSettings().hideExchange());
        if (instrumentCombo.getSelectedIndex() < 0 || exchange == null
            || instrument == null) {
            setTradeTypes((TradeType[]) null);
        } else {
            maturityFilter = null;
            populateMaturities(exchange, instrument);
            // Runs after populateMaturities, so instrumentCode is set only once contracts were
            // requested for this instrument.
            resetInstrumentCode();
        }

        refreshView();
        rebuildStatusSubscription();
    }

    /**
     * Empty hook; reloadInstruments calls it after the instrument list has been reset.
     */
    protected void onContractsPopulated() {

    }

    /**
     * Gathers (trade type, contract) pairs: futures under TT_NONE, then each strategy type in
     * tradeTypes. Each type counts only if canPopulate allows it. The pairs are sorted with
     * TradeComparator and added through addInstrumentLater at position -1. Types are marked
     * populated only at the end, so an exception anywhere is logged and leaves every type unmarked
     * for a later call.
     */
    protected final void populateContracts() {
        try {
            LOG4.info("populateSLCContracts() called..."
                + new Date(System.currentTimeMillis()));
            Set updated = new HashSet();
            List kvs = new ArrayList();
            boolean legs = false;
            // TT_NONE goes through the same enablement and duplicate check as strategy types, via
            // isTradeTypeEnabled.
            if (canPopulate(TradeType.TT_NONE)) {
                legs = true;
                SecurityType securityType = SecurityType.FUTURE;
                ContractRepository2 loader = marketData.getContractLoader();
                GLContract[] baseContracts = loader
                    .getContractsByType(instrument, securityType.getSymbol(),
                                        new AcceptAllFilter());
                Contract[] contracts = marketData.getContractLoader().getContracts(baseContracts);
                int counter = contracts.length;
                for (int counter2 = 0; counter2 < counter; counter2++) {
                    Contract contract = contracts[counter2];
                    kvs.add(new KeyValuePair(TradeType.TT_NONE, contract));
                }
                updated.add(TradeType.TT_NONE);
            }
            if (tradeTypes != null) {
                for (TradeType tradeType1 : tradeTypes) {
                    if (canPopulate(tradeType1)) {
                        legs = true;
                        ContractRepository2 loader = marketData.getContractLoader();
                        GLContract[] baseContracts = loader
                            .getContractsByTradeType(instrument, tradeType1,
                                                     new AcceptAllFilter());
                        Contract[] contracts = marketData.getContractLoader().getContracts(baseContracts);
                        int counter = contracts.length;
                        for (int counter2 = 0; counter2 < counter; counter2++) {
                            Contract contract = contracts[counter2];
                            kvs.add(new KeyValuePair(tradeType1, contract));
                        }
                        updated.add(tradeType1);
                    }
                }
            }
            // legs is true when at least one type was loaded, even with zero contracts. Example:
            // TT_NONE already populated and tradeTypes null gives legs false, and nothing is
            // repainted or marked.
            if (legs) {
            	List arr = kvs;
            	arr.removeAll(Collections.singletonList(null));
                Collections.sort(kvs, new TradeComparator());
                for (Iterator iterator = kvs.iterator(); iterator.hasNext();) {
                    KeyValuePair kv = (KeyValuePair) iterator.next();
                    // Contracts that the loader returned as null are skipped here.
                    if (kv != null && kv.getValue() != null) {
                        tableModel.addInstrumentLater((Contract) kv
                            .getValue(), -1, false);
                    }
                }
                tableModel.repaintRows();
                // A full table refresh happens only when auto-unsubscribe is off or the GUI is
                // minimal; the same condition guards refreshExpansion in onContractSubscribed.
                if (!UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE || frontendContext.isMinimalGui()) {
                    refreshTable();
                }
                for (Object anUpdated : updated) {
                    populatedTypes.add((TradeType) anUpdated);
                }
            }
        } catch (Exception exc) {
            LOG4.error("Failed to load contracts", exc);
        }
    }

    /**
     * All four must hold; with no committed exchange or instrument nothing is ever loaded.
     */
    private boolean canPopulate(TradeType tradeType) {
        return
               !populatedTypes.contains(tradeType)
            && isTradeTypeEnabled(tradeType)
            && exchange != null
            && instrument != null;
    }

    /**
     * The parameters shadow the fields of the same name. setTradeTypes must run before
     * populateContracts, which iterates tradeTypes. Runtime failures from the type lookup or the
     * hook are logged and not rethrown.
     */
    protected void populateMaturities(ExchangeInfo exchange,
                                      SLCInstrumentInfo instrument) {
        LOG4.info("populateMaturitiesLocal()"
            + new Date(System.currentTimeMillis()));
        try {
            setTradeTypes(marketData.getGLStrategyTypes(exchange.getObvevexExchange(),
                instrument.getInstrumentCode()));
            onInstrumentsLoaded();
            populateContracts();
        } catch (RuntimeException exc) {
            LOG4.error("Failed to populate maturities", exc);
        }
    }

    protected void setTradeTypes(TradeType[] tradeTypes) {
        this.tradeTypes = tradeTypes;
    }

    public final JComboBox getInstrumentCombo() {
        return instrumentCombo;
    }

    public final JComboBox getExchangeCombo() {
        return exchangeCombo;
    }

    /**
     * The comparison is in the loop's update clause: it tests item index, then increments, and the
     * condition stops at the first match. Example: a match at index 2 sets selected after the
     * third update and ends the loop. The passed instance, not the combo's item, is then selected,
     * and nothing changes when there is no match.
     */
    public final void selectInstrument(SLCInstrumentInfo instrument) {
        boolean selected = false;
        for (int index = 0; index < instrumentCombo
            .getItemCount() && !selected; selected = Values
            .equalsNullSafe(instrument,
                            (SLCInstrumentInfo) instrumentCombo.getItemAt(index)), index++)
        {
            ;
        }
        if (selected) {
            instrumentCombo.setSelectedItem(instrument);
        }
    }

    /**
     * Exchanges match by getObvevexExchange; the exchange passed in must not be null.
     */
    public final void selectExchange(ExchangeInfo exchange) {
        boolean selected = false;
        // Every combo item is cast to ExchangeInfo, and exchanges compare by getObvevexExchange
        // rather than by identity.
        for (int index = 0; index < exchangeCombo
            .getItemCount() && !selected; selected = Values
            .equalsNullSafe(exchange.getObvevexExchange(),
                            ((ExchangeInfo) exchangeCombo.getItemAt(index))
                                .getObvevexExchange()), index++) {
            ;
        }
        if (selected) {
            exchangeCombo.setSelectedItem(exchange);
        }
    }

    /**
     * Returns an array copy, so callers can't change the live set; null means no filter.
     */
    public final String[] getMaturityFilter() {
        return maturityFilter == null ? null : (String[]) maturityFilter
            .toArray(new String[maturityFilter.size()]);
    }

    /**
     * The existing set is reused and cleared; duplicate maturities collapse, and an empty array
     * gives a filter that matches no row. tableModel must exist, because filters are refreshed at
     * once.
     */
    public void setMaturityFilter(String[] maturities) {
        if (maturities == null) {
            maturityFilter = null;
        } else {
            if (maturityFilter == null) {
                maturityFilter = new HashSet();
            } else {
                maturityFilter.clear();
            }
            for (String maturity : maturities) {
                maturityFilter.add(maturity);
            }
        }
        tableModel.refreshFilters();
    }

    /**
     * Switches matcher sets only when the current buy matcher is not already the target, tested by
     * identity, so a repeated call with the same flag does nothing. Expanded rows are collapsed
     * before the swap and reload, then expansion is restored. Other expansion states are left as
     * they are.
     */
    @Override
    public void setLoading(boolean on) {
        boolean open;
        open = false;
        if (on && tableModel.getMatcher() != matcherBuyFiltered) {
            if (tableModel.isExpanded()) {
                tableModel.collapseAll();
                open = true;
            }
            tableModel.setMatchers(matcherBuyFiltered, matcherSellFiltered,
                                   matcherBuyExpiry);
            tableModel.repaintRows();
            reloadData();
            if (open) {
                tableModel.refreshExpansion();
            }
        } else if (!on && tableModel.getMatcher() != matcherBuyDefault) {
            if (tableModel.isExpanded()) {
                tableModel.collapseAll();
                open = true;
            }
            tableModel.setMatchers(matcherBuyDefault, matcherSellDefault,
                                   matcherSellExpiry);
            tableModel.repaintRows();
            reloadData();
            if (open) {
                tableModel.refreshExpansion();
            }
        }
    }

    /**
     * When enabling, row states are refreshed before filters and hover mode ends, so empty rows
     * hide at once. Both paths clear the depth selection and set the status label's enabled state
     * to match.
     */
    public final void setEmptyFilterEnabled(boolean enabled) {
        if (enabled) {
            isHovering = false;
            tableModel.refreshRowStates();
            tableModel.refreshFilters();
            tableModel.repaintRows();
        } else {
            tableModel.repaintRows();
            tableModel.refreshFilters();
        }
        clearTableSelection();
        statusLabel.setEnabled(enabled);
    }

    public final void clearTableSelection() {
        tableModel.applyDepthFilter(false);
    }

    /**
     * Reapplies the stored flag, for example after the exchange or instrument changes what
     * isSettingsAllowed returns.
     */
    public final void applyHideExchange() {
        setSettingsVisible(hideExchange);
    }

    /**
     * Before buildSettingsPanel has run, the flag is not even stored. isSettingsAllowed reads
     * hideExchange, so it must be assigned first. Example: visible true with no instrument makes
     * isSettingsAllowed false and keeps the panel shown, so the combos stay reachable.
     */
    public final void setSettingsVisible(boolean visible) {
        if (settingsPanel != null) {
            hideExchange = visible;
            if (isSettingsAllowed()) {
                settingsPanel.setVisible(!visible);
            }
            else {
                settingsPanel.setVisible(true);
            }
        }
    }

    /**
     * Hiding is refused while the user would have no other way to pick a missing exchange or
     * instrument.
     */
    protected boolean isSettingsAllowed() {
        if (hideExchange && (exchange == null || instrument == null)) {
            return false;
        }
        return true;
    }

    protected void addViewerMouseListener() {
        tableModel.getTable().addMouseListener(new ViewerMouseAdapter(this));
    }

    /**
     * The result is read right after setVisible returns. When the dialog was applied, its selected
     * values become the filter set itself. The dialog is disposed either way.
     */
    public void showExpiryDialog() {
        Map options = getExpiryMap();
        CheckListDialog d = new CheckListDialog("Expiry Months",
                                                null, true, options);
        d.setLocationRelativeTo(this);
        Config.getFrameIcon().applyToDialog(d);
        d.setVisible(true);
        if (!d.isNotApplied()) {
            maturityFilter = d.getSelectedValues();
            tableModel.refreshFilters();
            clearTableSelection();
        }
        d.dispose();
    }

    /**
     * Row 0 holds the exchange label, combo and serial-month checkbox; row 1 holds the instrument
     * label, combo and optional status icon. The settings grid sits at the panel's north and the
     * table model at its center.
     */
    protected void buildSettingsPanel() {
        settingsPanel = new JPanel();
        settingsPanel.setLayout(new GridBagLayout());
        settingsPanel
            .add(new JLabel("Exchange "),
                 new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 5), 0, 0));
        settingsPanel
            .add(exchangeCombo,
                 new GridBagConstraints(1, 0, 1, 1, 1, 1,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 0, 5), 0, 0));
        settingsPanel
            .add(hideSerialBox,
                 new GridBagConstraints(2, 0, 1, 1, 1, 1,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 5), 0, 0));
        settingsPanel
            .add(new JLabel("Instrument "),
                 new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 5), 0, 0));
        settingsPanel
            .add(instrumentCombo,
                 new GridBagConstraints(1, 1, 1, 1, 1, 0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 5, 5), 0, 0));
        
        if (extraComponent != null) {
            addOptionalComponent();
        }
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JPanel container = new JPanel();
        container.setLayout(new BorderLayout(5, 5));
        panel
            .add(settingsPanel);
        container
            .add(panel, BorderLayout.CENTER);
        setLayout(new BorderLayout(5, 5));
        add(container,
            BorderLayout.NORTH);
        if (tableModel != null) {
            add(tableModel, BorderLayout.CENTER);
        }
    }

    protected abstract void onReset();

    /**
     * Places the status icon in column 2 of row 1, under the serial-month checkbox; it is called
     * only when extraComponent exists, that is with a frontend.
     */
    protected void addOptionalComponent() {
        settingsPanel
            .add(extraComponent, new GridBagConstraints(2, 1, 1, 1, 0, 0,
                                                        GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE,
                                                        new Insets(5, 5, 0, 5),
                                                        0, 0));
    }

    /**
     * These getters read the committed selection, not what the combos currently show.
     */
    public final String getExchangeCode() {
        return exchange == null ? null : exchange.getExchange();
    }

    public final ExchangeInfo getExchange() {
        return exchange;
    }

    public final String getInstrumentCode() {
        return instrument == null ? null : instrument.getInstrumentCode();
    }

    public final SLCInstrumentInfo getInstrument() {
        return instrument;
    }

    /**
     * The update is deferred to the event dispatch thread, so callers on other threads can
     * schedule a selection.
     */
    public final void scheduleSelection(ExchangeInfo exchangeInfo,
                                        SLCInstrumentInfo inst,
                                        String[] maturities, GLContract[] contracts,
                                        boolean isStrats, boolean firstFlag) {
        SwingUtilities
            .invokeLater(new ViewerUpdateTask(this,
                                              exchangeInfo, inst, maturities,
                                              contracts, isStrats, firstFlag));
    }

    /**
     * Returns a new empty list on each call.
     */
    @Override
    public List getRowList() {
        return new ArrayList();
    }

    /**
     * Any other selected item, including null, yields null.
     */
    public final ExchangeInfo getSelectedExchange() {
        Object obj = exchangeCombo.getSelectedItem();
        return obj instanceof ExchangeInfo ? (ExchangeInfo) obj : null;
    }

    public final SLCInstrumentInfo getSelectedInstrument() {
        Object inst = instrumentCombo.getSelectedItem();
        return inst instanceof SLCInstrumentInfo ? (SLCInstrumentInfo) inst : null;
    }

    protected final void resetInstrumentCode() {
        instrumentCode = getTitleText();
    }

    /**
     * The title is reset when the combo shows an exchange and either none is committed or their
     * getObvevexExchange values differ.
     */
    protected void checkExchangeSwitch() {
        ExchangeInfo temp = getSelectedExchange();
        if (exchange == null || temp != null && !Values
            .equalsNullSafe(exchange.getObvevexExchange(),
                            temp.getObvevexExchange())) {
            //reset title
            if(temp != null) {
                frontendContext.setMenuItemTitle(this, "Market Watch");
            }
        }
    }

    /**
     * The menu title follows the selected instrument's toString, or falls back to "Market Watch"
     * when nothing valid is selected.
     */
    protected void checkInstrumentSwitch() {
        SLCInstrumentInfo temp = getSelectedInstrument();
        if (temp == null || instrumentCombo.getSelectedIndex() < 0) {
            //reset title
            frontendContext.setMenuItemTitle(this, "Market Watch");
        } else {
            frontendContext.setMenuItemTitle(this, temp.toString());
        }
    }

    public final InstrumentViewerRowSettings[] getRowSettings() {
        return tableModel.getRowSettings();
    }

    /**
     * A null combo selection also triggers onInstrumentSelected, which then clears the trade
     * types.
     */
    protected void checkInstrumentChange() {
        checkInstrumentSwitch();
        SLCInstrumentInfo temp = getSelectedInstrument();
        if (temp == null || !Values.equalsNullSafe(temp, instrument)) {
            onInstrumentSelected();
        }
    }

    public final boolean isHideEmptySelected() {
        return hideEmptyBox.isSelected();
    }

    /**
     * Acts only when hide-empty is ticked and the argument is the same reference as the
     * "EMPTY_CHANGE" literal. With the pointer inside the table's screen bounds and the window
     * active, empty rows are kept and the icon turns red; otherwise the empty filter is applied
     * again. A null PointerInfo makes it do nothing.
     */
    public void update(Observable observable, Object o) {
        if (hideEmptyBox.isSelected() && o == "EMPTY_CHANGE") {
            PointerInfo pInfo = MouseInfo.getPointerInfo();
            if (pInfo != null) {
                Point location = pInfo.getLocation();
                JTable tbl = tableModel.getTable();
                // getLocationOnScreen needs the table to be showing, so a hidden table goes
                // straight to the reset.
                if (tableModel.getTable().isShowing()) {
                    Point screenLoc = tableModel.getTable()
                        .getLocationOnScreen();
                    Rectangle bounds = new Rectangle(screenLoc,
                                                     new Dimension(tbl
                                                                       .getWidth(),
                                                                   tbl.getHeight()));
                    boolean active = false;
                    // A non-Window component leaves active false, which forces the reset.
                    Component window = frontendContext.getWindow();
                    if (window instanceof Window) {
                        active = ((Window) window).isActive();
                    }
                    if (!active || !bounds.contains(location)) {
                        resetEmptyState();
                    } else {
                        statusLabel
                            .setIcon(InstrumentViewerController.redBallIcon);
                        isHovering = true;
                    }
                } else {
                    resetEmptyState();
                }
            }
        }
    }

    /**
     * Ends a hover: the empty-row filter is applied again and the status icon turns green.
     */
    static void clearHover(MarketWatchPanel panel) {
        panel.resetEmptyState();
    }

    /**
     * Row states are refreshed before the filters so that rows which became empty are filtered
     * out.
     */
    private void resetEmptyState() {
        tableModel.refreshRowStates();
        tableModel.refreshFilters();
        statusLabel.setIcon(InstrumentViewerController.greenBallIcon);
        isHovering = false;
    }


 
    /**
     * Fixed no-op overrides: this panel fills rows through populateContracts and addContract
     * instead.
     */
    @Override
    public final boolean handleCellPress(Contract event, Point point,
                                         boolean flag) {
        return false;
    }

    @Override
    public final void updateRows(Contract[] contracts, int len, boolean b, boolean b1, String[] contract) {
    }

    @Override
    public final boolean containsContract(GLContract cnt) {
        return false;
    }

    @Override
    public final void setRows(Contract[] contracts) {
    }

    public abstract void onExchangeChangedHook();

    /**
     * Called in reloadInstruments before populated types are cleared, and in populateMaturities
     * after trade types are set.
     */
    public abstract void onInstrumentsLoaded();

    /**
     * Feeds the market key in rebuildStatusSubscription.
     */
    protected abstract MarketLicsym getLicsym();

    protected abstract void initTables();

    protected abstract void initModels();

    /**
     * Its value becomes instrumentCode after an instrument is populated.
     */
    public abstract String getTitleText();

    protected abstract Map getExpiryMap();

    /**
     * Null unless the hide-empty feature setting created emptyPanel.
     */
    @Override
    public JPanel getPanel() {
        return emptyPanel;
    }

    protected final boolean isHideSerialSelected() {
        return hideSerialBox.isSelected();
    }

    protected final void setSortFlag(boolean sortFlag) {
    	this.sortFlag = sortFlag;
    }

    /**
     * Overridable hook used by showPopupMenu for each item it adds.
     */
    protected void addMenuItem(InstrumentViewerPopupMenu menu, JMenuItem item) {
        menu.add(item);
    }

    /**
     * Consulted by canPopulate for TT_NONE as well as for each strategy type.
     */
    public abstract boolean isTradeTypeEnabled(TradeType tt);

    public final JMenuItem getFilterMenuItem() {
        return filterMenuItem;
    }

    /**
     * Uses the committed instrument, so it must be called after onInstrumentSelected has run.
     */
    protected final void subscribeBroadcast(
            DictionarySubscriptionInfo subscriptionInfo, boolean subscribe) {
        updateBroadcast(instrument, subscriptionInfo, subscribe);
    }

    /**
     * Does nothing when the broadcaster is disabled. An instrument with a blank database name or
     * code, or a null instrument, drops every subscription of this panel instead. Subscribe or
     * unsubscribe failures are logged, not rethrown.
     */
    protected final void updateBroadcast(SLCInstrumentInfo instrumentInfo, DictionarySubscriptionInfo subscriptionInfo,
            boolean subscribe) {
        if (!UserSettings.getInstance().isBroadcasterEnabled()) {
            return;
        }
        if (instrumentInfo != null && Values.isNotBlank(instrumentInfo.getObvevexExchange().getDbName())
                && Values.isNotBlank(instrumentInfo.getInstrumentCode())) {
            SubscriptionManager sm = ContextHolder.getContext().getGridState();
            try {
                if (!subscribe) {
                    sm.unsubscribe(subscriptionInfo, this);
                    return;
                }
                sm.subscribe(subscriptionInfo, this);
            } catch (Exception ex) {
                LOG4.error("Failed to " + (subscribe ? " subscribe" : " unsubscribe") + " broadcaster subscription info : " + subscriptionInfo, ex);
            }
        } else {
            unsubscribeBroadcast();
        }
    }

    /**
     * Removes every broadcaster subscription registered with this panel as owner; failures are
     * logged.
     */
    protected final void unsubscribeBroadcast() {
        if (!UserSettings.getInstance().isBroadcasterEnabled()) {
            return;
        }
        try {
            SubscriptionManager sm = ContextHolder.getContext().getGridState();
            sm.unsubscribeAll(this);
        } catch (Exception ex) {
            LOG4.error("failed to unsubscribe broadcaster: " + ex.getMessage(), ex);
        }
    }


    public abstract boolean isContractVisible(Contract contract);

    /**
     * Returns true only when no row existed for the contract; a repeated contract is logged and
     * left as it is.
     */
    public boolean addContract(Contract contract) {
        boolean added;
        if (tableModel.getRowFor(contract) == null) {
            tableModel.addInstrument(contract, -1, false);
            onContractSubscribed(contract);
            added = true;
        } else {
            LOG4.info("Received contract already added: " + contract.getDisplayName());
            added = false;
        }
        return added;
    }

    /**
     * The contract is reloaded through the global static-data provider. Contracts already in the
     * table are ignored. Visible ones get a refresh task queued on the event dispatch thread, and
     * the rest are logged as unsubscribed; exceptions are logged.
     */
    @Override
    public final void onContractUpdate(GLContract contract) {
        LOG4.info("Contract updated recieved in Market Watch for the following contract: " + contract);
        try {
            Contract leg = StaticDataProviderHolder.getInstance().getContractLoader().loadContract(contract);
            if (leg != null && tableModel != null && tableModel.containsInstrument(leg)) {
                LOG4.info("Received contract already added: " + leg.getDisplayName());
                return;
            }
            if (isContractVisible(leg)) {
                EdtUtil.invokeLaterOnEdt(new ConditionalRefreshTask(this, leg));
                return;
            }
            LOG4.warn("Received contract update not subscribed for: " + contract);
        } catch (Exception ex) {
            LOG4.error("Exception when trying to add updated contract : " + contract + ", " + ex.getMessage(), ex);
        }
    }

    /**
     * Every exchange or instrument change calls this, so broadcaster subscriptions are dropped
     * before the sort is reset.
     */
    @Override
    public void resetSort() {
        unsubscribeBroadcast();
        super.resetSort();
    }

    /**
     * Expansion is refreshed under the same condition that guards refreshTable in
     * populateContracts.
     */
    protected void onContractSubscribed(Contract contract) {
        if (!UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE || frontendContext.isMinimalGui()) {
            tableModel.refreshExpansion();
            LOG4.warn("Contract : " + contract.getDisplayName() + " newly subscribed.");
        }
    }

    /**
     * Restarts the model's refresh timer rather than rebuilding rows.
     */
    @Override
    public void resetView() {
        tableModel.getRefreshTimer().restart();
    }

    // Shows the context menu for the rows under the mouse, or an empty-area menu
    void showPopupMenu(MouseEvent event) {
        // Only right-clicks that handleRowClick did not already consume get a menu.
        if (AppUtils.isRightClick(event) && !handleRowClick(event, false)) {
            Point point = event.getPoint();
            int[] selectedRows = tableModel.getTable().getSelectedRows();
            int rowAtPoint = tableModel.getTable().rowAtPoint(point);
            // A click outside the current selection replaces it with the clicked row. Example:
            // selection {2,5} and a click on row 7 gives {7}; a click on 5 keeps {2,5}. A single
            // resulting row is also selected in the table.
            if (rowAtPoint >= 0) {
                if (selectedRows != null) {
                    boolean found = false;
                    for (int index = 0; index < selectedRows.length && !found; found = selectedRows[index] == rowAtPoint, index++) {
                        ;
                    }
                    if (!found) {
                        selectedRows = new int[]{rowAtPoint};
                    }
                }
                if (selectedRows != null && selectedRows.length == 1) {
                    tableModel.getTable().getSelectionModel().setSelectionInterval(selectedRows[0], selectedRows[0]);
                }
                InstrumentRow[] rows = new InstrumentRow[selectedRows.length];
                int count = 0;
                for (int selectedRow : selectedRows) {
                    InstrumentRow row = tableModel.getRow(selectedRow);
                    rows[count++] = row;
                }
                // The menu receives the column name under the pointer, along with the chosen rows.
                int columnAtPoint = tableModel.getTable().columnAtPoint(point);
                String columnId = tableModel.getColumnName(columnAtPoint);
                InstrumentViewerPopupMenu menu = new InstrumentViewerPopupMenu(this, rows, columnId);
                addMenuItem(menu, filterMenuItem);
                filterMenuItem.setEnabled(true);
                if (UserSettings.getInstance().PRICE_ALERTS_ENABLED) {
                    addMenuItem(menu, priceAlertMenuItem);
                }
                menu.show(tableModel.getTable(), event.getX(), event.getY());
                return;
            }
            // A click on empty space clears the selection; the filter item is offered only when
            // the table has rows.
            tableModel.getTable().clearSelection();
            InstrumentViewerPopupMenu menu = new InstrumentViewerPopupMenu(this);
            if (tableModel.hasRows()) {
                addMenuItem(menu, filterMenuItem);
                filterMenuItem.setEnabled(true);
            }
            menu.show(tableModel.getTable(), event.getX(), event.getY());
        }
    }

}
