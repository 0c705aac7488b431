/*
 * Shows an option chain for the selected instrument: call and put contracts are paired by strike
 * price and shown side by side, one row per strike for each chosen maturity. Maturity strings from
 * market data fill contractList and the MaturityPanel selector. When maturities are picked,
 * loadContracts fetches calls and puts, groups strikes by leg code, pairs contracts that match on
 * strike, symbol and maturity, and hands the pairs to the table model on the event thread. Rows
 * live in rowList under GlazedLists sorted and filtered views, and matchesFilter decides which
 * rows are shown. Clicks on call or put columns become orders in handleRowClick.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AccountEventHandler;
import app.ui.AppUtils;
import app.ui.CheckListDialog;
import app.ui.ComboInstrument;
import app.ui.Contract;
import app.ui.ContractUtil;
import app.ui.EdtUtil;
import app.ui.FullMaturityFilter;
import app.ui.InstrumentRowPair;
import app.ui.InstrumentTableModel;
import app.ui.InstrumentRowPairSource;
import app.ui.MaturityPanel;
import app.ui.CellValue;
import app.ui.Config;
import app.ui.InstrumentSeriesPair;
import app.ui.Values;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.matchers.Matcher;
import ca.odell.glazedlists.swing.EventTableModel;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.ColourPreset;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds on the market-watch panel with paired call/put rows, takes account add/remove events, and
 * is passed to the table model as an Observer in initTables.
 */
public class OptionChainPanel extends MarketWatchPanel
implements AccountEventHandler, Observer {

	private static final long serialVersionUID = 1L;

	private static final Logger log = LoggerFactory.getLogger(OptionChainPanel.class);

	/**
	 * Maturity descriptions offered by the selector. populateMaturities refills it with raw
	 * maturities, and loadContracts adds "legCode:name:date:shortLabel" entries that are not
	 * already present.
	 */
	private EventList contractList;
	
	/**
	 * Source list for every table row. sortedRows, matchedRows, callRows, putRows and displayRows
	 * are all views built over it in initModels, so clearing it empties them all.
	 */
	private EventList rowList;

	/**
	 * rowList ordered by rowComparator. It feeds matchedRows only.
	 */
	private SortedList sortedRows;

	/**
	 * Sorted rows that pass matcherBuyDefault. buildStrikeMap marks a strike as checked when its
	 * row is in this list.
	 */
	private FilterList matchedRows;
	
	/**
	 * Unsorted view of rowList through strikeMatcher. buildStrikeMap reads it to list the strikes
	 * on offer.
	 */
	private FilterList displayRows;

	/**
	 * Rows passing matcherSellDefault, handed to the table model together with putRows.
	 */
	private FilterList callRows;

	/**
	 * Rows passing matcherSellExpiry, handed to the table model.
	 */
	private FilterList putRows;

	/**
	 * SymbolMatcher bound to this panel. It is set again on displayRows before each strike map is
	 * built.
	 */
	private Matcher strikeMatcher;

	/** Selected strikes per maturity description */
	private final Map<String, Set<String>> selectedStrikes = new HashMap<String, Set<String>>();
	
	/**
	 * Created in initComponents. addMenuItem decides where it appears and whether it is enabled.
	 */
	private JMenuItem filterStrikesMenuItem;
	/** Sorting flag, off by default */
	boolean filterEnabled = false;

	// Reference strike indexes used by the strike limit
	private int callStrikeIndex = -1;
	/**
	 * A value of -1 means no reference. When both indexes are negative, isStrikeWithinLimit
	 * accepts any strike that has an index.
	 */
	private int putStrikeIndex = -1;
	/**
	 * Maps a strike price to the sequence number loadContracts gave its call/put pair. It is
	 * cleared on each load, and a strike missing from it fails the strike limit.
	 */
	private final Map<Double, Integer> strikeIndexes = new HashMap<Double, Integer>();

	/**
	 * Its selection gates refreshTable, onAccountsAdded and onAccountsRemoved.
	 */
	JCheckBox showCallPutCheckBox;
	
	/**
	 * While selected, several methods call strategyPanel, so strategyPanel must be set by then.
	 */
	JCheckBox showStrategyCheckBox;

	/**
	 * A non-null value switches getDividerRatio from its 0.5 default to a ratio computed from
	 * heights.
	 */
	JSplitPane splitPane;
	
	/**
	 * Written by setStrategyOptions.
	 */
	double dividerLocation;

	/**
	 * Companion panel for option strategies. Every use here except getStrategyPanel is guarded by
	 * a null check or by showStrategyCheckBox.
	 */
	OptionStrategyPanel strategyPanel;
	
	/** Maturity selector */
	MaturityPanel optionsModel;

	/** Scroll pane for the maturity selector */
	final JScrollPane scrollPane = new JScrollPane(optionsModel);

	final ClickFilter selectionHelper = new ClickFilter();
	
	/**
	 * Formats an expiry as year-month-day for the third colon-separated segment of the
	 * descriptions built in loadContracts.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/** Orders the rows for display */
	private static final Comparator rowComparator = new ViewerRowComparator();

	/**
	 * After the inherited setup, configures the table, adds four extra columns, wires listeners,
	 * and applies the hide-maturity setting so the selector's visibility matches the viewer's
	 * settings from the start.
	 */
	public OptionChainPanel(MarketWatchPanel2 viewer) {
		super(viewer);
		tableModel.configureTable(this, false);
		addColumns("CRFQ", "PRFQ", "CRFX", "PRFX");
		registerFrontendListeners();
		addSelectionListener(viewer);
		setEmptyFilterEnabled(true);
		// setMaturityHidden does nothing while optionsModel is still null.
		boolean hideMaturity = viewer.getIndividualSettings().hideMaturity();
		setMaturityHidden(hideMaturity);
	}
	
	public final MaturityPanel getOptionsModel() {
		return optionsModel;
	}

	/**
	 * Reworks the inherited settings panel. It drops the serial box, moves extraComponent to
	 * column 3 of row 0, and puts the two checkboxes side by side in row 1 (columns 3 and 4).
	 * onReset then fixes the width at 600 pixels.
	 */
	@Override
    protected final void buildSettingsPanel() {
		super.buildSettingsPanel();
		//Options
		settingsPanel.remove(hideSerialBox);
		// extraComponent is removed before it is added again so it appears only once, under the
		// new constraints.
		settingsPanel.remove(extraComponent);
		settingsPanel.add(extraComponent,new GridBagConstraints(3, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		settingsPanel.add(showCallPutCheckBox,new GridBagConstraints(3, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		settingsPanel.add(showStrategyCheckBox,new GridBagConstraints(4, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		onReset();
	}
	
	/**
	 * Adds the strike-filter item's listener after the inherited ones, once initComponents has
	 * created the item.
	 */
	@Override
    protected final void addListeners() {
		super.addListeners();
		filterStrikesMenuItem.addActionListener(new  SelectedRowListener(this));
	}
	
	/**
	 * Adds the strike-filter item directly after the inherited "Filter Strikes" entry, the same
	 * text getFilterLabel returns. When no call or put contract is selected, the order, sell,
	 * details and depth entries are disabled, and settings and filter entries stay enabled only
	 * off a header row.
	 */
	@Override
    protected final void addMenuItem(InstrumentViewerPopupMenu contextMenu, JMenuItem menuItem) {
		super.addMenuItem(contextMenu, menuItem);
		String menuItemContents = menuItem.getText();
		if (Values.equalsNullSafe((Object) menuItemContents, (Object) "Filter Strikes")) {
			contextMenu.add(filterStrikesMenuItem);
			filterStrikesMenuItem.setEnabled(true);
		}
		if (getSelectedContract() == null) {
			contextMenu.getOrderMenuItem().setEnabled(false);
			contextMenu.getSellMenuItem().setEnabled(false);
			contextMenu.getDetailsMenuItem().setEnabled(false);
			contextMenu.getDepthItem().setEnabled(false);
			InstrumentRowPairSource row = getSelectedRow();
			// A row counts as a header when nothing is selected, when it is an
			// IndividualInstrumentViewer, or when isVisible() is true. getSelectedContract yields
			// no contract for these same cases.
			boolean onHeader = row == null || row instanceof IndividualInstrumentViewer || row.isVisible();
			contextMenu.getContractSettingsItem().setEnabled(!onHeader);
			filterStrikesMenuItem.setEnabled(!onHeader);
			getFilterMenuItem().setEnabled(!onHeader);
			// Repeats the enable step behind a null check on the settings item.
			if (contextMenu.getContractSettingsItem() != null) {
				contextMenu.getContractSettingsItem().setEnabled(!onHeader);
			}
		}
	}
	
	/**
	 * Creates the strike-filter menu item, the maturity list, the maturity selector and the two
	 * layout checkboxes. The checkbox names let the components be looked up by name.
	 */
	@Override
    protected final void initComponents() {
		super.initComponents();
        filterStrikesMenuItem = new JMenuItem("Filter Strikes By Maturity");
        // GlazedLists.threadSafeList wraps the list with its own read/write locking.
        contractList = GlazedLists.threadSafeList(new BasicEventList());

		optionsModel = new MaturityPanel(this);

		showCallPutCheckBox = new JCheckBox("Show Call & Put");
		showCallPutCheckBox.setName("MARKET_WATCH_OPTION_CHECK_BOX");
		// Toggling this box runs ToggleLayoutListener, and toggling the strategy box runs
		// ToggleDetailListener.
		showCallPutCheckBox.addActionListener(new ToggleLayoutListener(this));
		showStrategyCheckBox = new JCheckBox("Show Strategy");
		showStrategyCheckBox.setName("MARKET_WATCH_OPTION_STRATEGY_CHECK_BOX");
		showStrategyCheckBox.addActionListener(new ToggleDetailListener(this));
	}

	/**
	 * Only the options-table part of the individual settings is applied.
	 */
	@Override
    public final void applyIndividualSettings(InstrumentViewerIndividualSettings individualSettings) {
		AppUtils.applyTableSettings(getTable(), individualSettings.getOptionsTableSettings(), false);
	}

	/**
	 * Returns a new empty list on every call, not rowList, so callers never see or change this
	 * panel's rows through it.
	 */
	@Override
    public final List getRowList() {
		return new ArrayList();
	}

	/**
	 * The colour preset is fixed to the options preset, whatever the rows hold.
	 */
	@Override
    public final ColourPreset getRowSettingsSnapshot() {
		return ColourPreset.OPTIONS;
	}

	/**
	 * The loading state has no effect on this panel.
	 */
	@Override
    public final void setLoading(boolean loading) {
	}

	/**
	 * Clears the rows through onInstrumentsLoaded, reloads option-type instruments ('O'), then
	 * drops the maturity selection and both the maturity and row lists.
	 */
	@Override
    protected final void resetInstrumentsForExchange() {
		onInstrumentsLoaded();
		super.loadInstrumentsByType('O');
		optionsModel.clearSelection();
        contractList.clear();
		rowList.clear();
	}
	
	/**
	 * Selection changes and mouse clicks on the table are handled by separate listeners that both
	 * point back to this panel.
	 */
	@Override
    public final void addTableMouseListener() {
        final JTable table = getTable();
        table.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
		table.addMouseListener(new TableMouseHandler(this, table));
	}
	
	/**
	 * Reads the hide-maturity flag from frontendContext again after the inherited handling and
	 * applies it to the selector.
	 */
	@Override
    protected final void onInstrumentSelected() {
		super.onInstrumentSelected();
		boolean hideMaturity = frontendContext.getIndividualSettings().hideMaturity();
		setMaturityHidden(hideMaturity);
	}
	
	/**
	 * Does nothing while optionsModel is null, which lets the constructor call it.
	 */
	public final void setMaturityHidden(boolean hideMaturity) {
		if(optionsModel != null) {
			optionsModel.setVisible(!hideMaturity);
		}
	}
	
	/**
	 * Uses the lists made in initModels, so initModels must run first or the model gets null
	 * lists. This panel is registered as the model's only observer.
	 */
	@Override
    protected final void initTables() {
		tableModel = new InstrumentViewerPanel(frontendContext, rowList, matchedRows,
				new InstrumentTableModel(InstrumentTableModel.defaultColumns), callRows, putRows,
				new Observer[] { this });
	}

	/**
	 * Collapses the table, resets the strategy panel when it is shown, then empties rowList and
	 * with it every derived view.
	 */
	@Override
	public final void onInstrumentsLoaded() {
        tableModel.collapseAll();
		if(showStrategyCheckBox.isSelected()) {
			strategyPanel.resetSort();
			strategyPanel.onInstrumentsLoaded();
		}
		rowList.clear();
	}
	
	/**
	 * An exchange change resets rows the same way as a fresh instrument load.
	 */
	@Override
	public final void onExchangeChangedHook() {
		onInstrumentsLoaded();
	}
	
	/**
	 * Builds the row pipeline: rowList feeds sortedRows, which feeds matchedRows. callRows,
	 * putRows and displayRows each filter rowList directly and so are not sorted.
	 */
	@Override
    protected final void initModels() {
		rowList = GlazedLists.threadSafeList(new BasicEventList());
		sortedRows = new SortedList(rowList, rowComparator);
		matchedRows = new FilterList(sortedRows, matcherBuyDefault);
		callRows = new FilterList(rowList, matcherSellDefault);
		putRows = new FilterList(rowList, matcherSellExpiry);
		strikeMatcher = new SymbolMatcher(this);
		displayRows = new FilterList(rowList, strikeMatcher);
	}

	/**
	 * Uses the first row's instrument name as the title, or null when there are no rows.
	 */
	@Override
    public final String getTitleText() {
		String contract = null;
		if (rowList.size() > 0) {
			contract = ((InstrumentRowPairSource) rowList.get(0)).getInstrumentName();
		}
		return contract;
	}
	
	/**
	 * Lists the strikes of series-pair rows, optionally only those whose description equals
	 * strategy, and maps each strike to whether its row is in matchedRows. The TreeMap sorts by
	 * number before the keys are formatted, and the LinkedHashMap keeps that order. For example,
	 * strikes 105, 95 and 100 come out as 95, 100, 105 rather than in text order.
	 */
	private Map buildStrikeMap(final String strategy) {
		// This local map hides the selectedStrikes field inside this method.
		final Map<Double, Boolean> selectedStrikes= new TreeMap<Double, Boolean>();
		//Strike prices
		displayRows.setMatcher(strikeMatcher);
		// GlazedLists lists must be read under their read lock. The finally block releases it even
		// if a strike label fails to parse.
		displayRows.getReadWriteLock().readLock().lock();
		try {
			for (Object element : displayRows) {
				InstrumentRowPairSource row = (InstrumentRowPairSource) element;
				if (row instanceof InstrumentSeriesPair) {
					if (strategy != null && !row.getDescription().equals(strategy)) {
						continue;
					}
					// A detail label that is not a number throws NumberFormatException, which
					// leaves this method.
					Double strikePrice = Double.valueOf(row.getDetailLabel());
					// In multi-maturity mode the same strike can appear under several maturities,
					// and once it is marked true it stays true. For example, strike 100 unmatched
					// in one maturity and then matched in the next ends as true, and matched then
					// unmatched also stays true.
					if(UserSettings.getInstance().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED) {
						Boolean selected = selectedStrikes.get(strikePrice);
						if (selected == null || !selected) {
							selectedStrikes.put(strikePrice, matchedRows.contains(row));
						}
					}else {
						// In single-maturity mode the last row seen for a strike decides its
						// value.
						selectedStrikes.put(strikePrice, matchedRows.contains(row));
					}
				}
			}
		} finally {
			displayRows.getReadWriteLock().readLock().unlock();
		}
		//Convert each number
		Map asStrings = new LinkedHashMap();
		Iterator entries = selectedStrikes.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			asStrings.put(ContractUtil.formatNumber(((Double) entry.getKey()).doubleValue()),
					entry.getValue());
		}
		return asStrings;
	}

	/**
	 * Strike map for the whole chain, with no description restriction.
	 */
	@Override
	protected final Map getExpiryMap() {
		return buildStrikeMap((String) null);
	}

	/**
	 * Returns the selector's selected commands and changes nothing.
	 */
	public final String[] clearPopulated() {
		return optionsModel.getSelectedCommands();
	}
	
	/**
	 * Returns the live map, so changes made by a caller affect matchesFilter directly.
	 */
	public final Map getStrikeSelections() {
		return selectedStrikes;
	}
	
	/**
	 * Schedules the selection and populates the maturities later on the
	 * event dispatch thread.
	 */
	public final void populateMaturities(final ExchangeInfo exchange,
			final SLCInstrumentInfo instrument, final String[] filters,
			final String[] keys, Map maturityMap,
			final GLContract[] activeMaturities,
			final boolean restartNow, final boolean loadInstanceNow,
			final int securityType) {
		// The inherited selection is scheduled first. The RefreshTask is queued on the event
		// dispatch thread and runs after events already waiting there.
		super.scheduleSelection(exchange, instrument, keys, null, restartNow, false);
		SwingUtilities.invokeLater(new RefreshTask(this, filters,
				activeMaturities, keys, maturityMap, securityType));
	}
	
	/**
	 * @param selectedStrikeMap selected strikes per maturity description
	 */
	public final void applyStrikeSelection(Map selectedStrikeMap) {
		// A null or empty map leaves the current selections and filters as they are.
		if (Values.isNotEmpty(selectedStrikeMap)) {
			for(String leg : (Set<String>) selectedStrikeMap.keySet()) {
				// Each incoming description replaces its own entry, and descriptions not in the
				// argument keep their earlier strike sets.
				this.selectedStrikes.put(leg, (Set<String>) selectedStrikeMap.get(leg));
			}
			//Apply selections
			tableModel.refreshFilters();
		}
	}

	/**
	 * Runs when there is no exchange or its code differs from the current one. It resets the title
	 * only when an exchange exists, then clears the maturity selection and sort.
	 */
	@Override
    protected final void checkExchangeSwitch() {
		final ExchangeInfo currentExchange = getSelectedExchange();
		if (currentExchange == null || !Values.equalsNullSafe((Object) getExchangeCode(), (Object) currentExchange.getExchange())) {
			if (currentExchange != null) {
				frontendContext.setMenuItemTitle(this, "Market Watch");
			}
			optionsModel.clearSelection();
			resetSort();
		}
	}

	/**
	 * The title becomes the instrument's name only when a different instrument is selected;
	 * otherwise it reverts to the generic title.
	 */
	@Override
    protected final void checkInstrumentSwitch() {
		final SLCInstrumentInfo type = getSelectedInstrument();
		if (type != null && !Values.equalsNullSafe(type, getInstrument())) {
			frontendContext.setMenuItemTitle(this, type.toString());
		}else {
			frontendContext.setMenuItemTitle(this, "Market Watch");
		}
	}

	/**
	 * Replaces contractList with the instrument's option maturities and pushes them to the
	 * selector. It lets an empty strategy panel populate itself, then places the selector's scroll
	 * pane in the south slot of the panel's north container.
	 */
	@Override
    protected final void populateMaturities(final ExchangeInfo exchange, final SLCInstrumentInfo instrument) {
		contractList.clear();
        // 'O' selects option-type maturities.
        String[] baseMaturities = marketData.getMaturitiesByType(instrument, SecurityType.fromChar('O'));
        
		for (String element : baseMaturities) {
			contractList.add(element);
		}

		optionsModel.setMaturities(UserSettings.getInstance().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED, contractList);
		if(strategyPanel != null && strategyPanel.getRowList().isEmpty()) {
			strategyPanel.onContractsPopulated();
		}
		
		// The cast requires this panel to use BorderLayout; any other layout throws
		// ClassCastException.
		BorderLayout panelLayout = (BorderLayout) getLayout();
		final JPanel topContainer = (JPanel) panelLayout
				.getLayoutComponent(BorderLayout.NORTH);
		// Without a north component, the selector is not attached to the layout at all.
		if (topContainer != null) {
			scrollPane.getHorizontalScrollBar().addAncestorListener(
					new PanelSizeListener(this, topContainer));
			// A 22-pixel-high strip keeps the maturity selector to a single row.
			scrollPane.setPreferredSize(new Dimension(100, 22));
			scrollPane.setBorder(null);
			topContainer.add(scrollPane, BorderLayout.SOUTH);
			frontendContext.getMenuBar().setHideMaturitiesEnabled(true);
			topContainer.repaint();
			topContainer.revalidate();
		}
	}

	/**
	 * Places extraComponent at column 2, row 2 of the settings grid.
	 */
	@Override
    protected final void addOptionalComponent() {
		settingsPanel.add(extraComponent, new GridBagConstraints(2, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

	}

	/**
	 * Opens the strike dialog for the whole chain rather than one description.
	 */
	@Override
    public final void showExpiryDialog() {
        showStrikesDialog((String) null);
	}

	/**
	 * With a non-blank strategy, the chosen strikes are stored under that description in
	 * selectedStrikes. Otherwise they become the panel-wide maturityFilter. Filters are refreshed
	 * only when the dialog is applied, and the expansion is refreshed in either case.
	 */
	public final void showStrikesDialog(String strategy) {
		Map expiries;
		// A blank strategy is turned into null. An empty string would instead skip every row whose
		// description is not empty.
		if(Values.isNotBlank(strategy)) {
			expiries = buildStrikeMap(strategy);
		}else {
			expiries = buildStrikeMap((String) null);
		}
		CheckListDialog dialog = new CheckListDialog(
				Values.isNotBlank(strategy) ? "Strikes By Maturity" : "Strikes",
				null, true, expiries);
		Config.getFrameIcon().applyToDialog(dialog);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		// isNotApplied() returns false when the user confirmed the dialog.
		if (!dialog.isNotApplied()) {
			tableModel.collapseAll();
			if(Values.isNotBlank(strategy)) {
				Set selectedValues = dialog.getSelectedValues();
				selectedStrikes.put(strategy, selectedValues);
			}else {
				maturityFilter = dialog.getSelectedValues();
			}
			tableModel.refreshFilters();
		}
		dialog.dispose();
		tableModel.refreshExpansion();
	}

	/**
	 * Header rows always pass. Other rows must pass the panel-wide strike filter, the
	 * per-description strike set and the hide-empty check. After that, visible rows depend on the
	 * separator settings and other rows on depth and the strike limit. The final result comes from
	 * isLocked().
	 */
	@Override
    protected final boolean matchesFilter(InstrumentRow contract, boolean includeParents) {
		if (contract.isHeader()) {
			return true;
		}
		boolean answer = false;
		String instrumentStrike = ((InstrumentRowPairSource) contract).getDetailLabel();
		// A null maturityFilter lets every strike through. Otherwise strikes are compared by their
		// label text.
		boolean filterMatch = maturityFilter == null ? true : maturityFilter
				.contains(instrumentStrike);
		// Narrows further only when the row's description has its own strike set.
		if (selectedStrikes.size() != 0 && selectedStrikes.get(((InstrumentRowPairSource) contract).getDescription()) != null
				&& !((Set)selectedStrikes.get(((InstrumentRowPairSource) contract).getDescription())).contains(instrumentStrike)) {
			filterMatch = false;
		}
		// This check fails only when parents are included, the hide-empty box is ticked and the
		// row is not editable.
		boolean rightView = !(includeParents && hideEmptyBox.isSelected() && !contract.isEditable());
		if (!filterMatch || !rightView) {
			return false;
		}
		// Visible rows pass only when contract separators are enabled and the automatic separator
		// height is above zero.
		if (contract.isVisible()) {
			answer = frontendContext.getIndividualSettings().displayContractSeperator()
			&& frontendContext.getIndividualSettings().getAutomaticSeparatorHeight() > 0;
		} else {
			final InstrumentViewerRowSettings settings = contract.getRowSettings();
			int maxDepthLevels;
			// A row's own depth limit applies only when its settings exist and useDepthLevels() is
			// true; otherwise the panel-wide limit is used.
			if (settings == null || !settings.useDepthLevels()) {
				maxDepthLevels = frontendContext.getIndividualSettings().getDepthLevels();
			} else {
				maxDepthLevels = settings.getDepthLevels();
			}
			answer = contract.getDepth() <= maxDepthLevels && isStrikeWithinLimit(instrumentStrike);
		}
		if (!filterMatch || !answer) {
			return false;
		}
		return contract.isLocked();
	}

	/**
	 * Accepts any strike when the limit is off. Otherwise the strike must have an index and lie
	 * within maxStrikes positions of a reference index, or both references must be negative. For
	 * example, with maxStrikes 2, callStrikeIndex 5 and putStrikeIndex -1, index 3 passes (|5-3| =
	 * 2) and index 8 fails.
	 */
	boolean isStrikeWithinLimit(final String instrumentName) {
		if (!frontendContext.getIndividualSettings().strikesLimited()) {
			return true;
		}
		boolean result = false;
		int strikeRange = frontendContext.getIndividualSettings().getMaxStrikes();
		try {
			// Text that does not parse as a number lands in the catch block and fails the limit.
			final double strikePrice = new Double(instrumentName);
			final Integer strikeIndex = strikeIndexes.get(strikePrice);
			result = strikeIndex == null ? false : callStrikeIndex < 0 && putStrikeIndex < 0 ? true :
				callStrikeIndex >= 0 && Math.abs(callStrikeIndex - strikeIndex) <= strikeRange ? true
				: putStrikeIndex >= 0 && Math.abs(putStrikeIndex - strikeIndex) <= strikeRange;
		} catch (final Exception e) {
			result = false;
		}
		return result;
	}

	@Override
    protected final MarketLicsym getLicsym() {
		return MarketLicsym.OPTION;
	}
	
	/**
	 * Selects a fixed set of nine table rows.
	 */
	@Override
    protected final void findAccountPreference() {
		tableModel.setSelectedRows(new int[] { 14, 15, 16, 17, 18, 19, 34, 35, 38});
	}

	/**
	 * Settings also stay unavailable until the maturity selector has been built.
	 */
	@Override
    protected final boolean isSettingsAllowed() {
		return super.isSettingsAllowed() && optionsModel != null;
	}

	/**
	 * The same text that addMenuItem looks for when it places the strike-filter item.
	 */
	@Override
    protected final String getFilterLabel() {
		return "Filter Strikes";
	}

	/**
	 * Sorting follows filterEnabled, which is false unless it is changed.
	 */
	@Override
	public final boolean isSortable() {
		return filterEnabled;
	}
	
	@Override
    public final boolean isMultiSelect() {
		return true;
	}
	
	/**
	 * Only the TT_NONE trade type is enabled in this view.
	 */
	@Override
	public final boolean isTradeTypeEnabled(TradeType tradeType) {
		return tradeType.equals(TradeType.TT_NONE);
	}
	
	/**
	 * Reloads contracts for the current maturity selection.
	 */
	@Override
    protected final void onContractsPopulated() {
		optionsModel.getSelectedCommands();
		loadContracts();
	}
	
	/**
	 * Takes entries of the form "symbol:maturity". For a non-empty array it subscribes each entry,
	 * removes the first header row whose key is listed, removes the call and put contracts of rows
	 * matching an entry, and refreshes the view. A null or empty array resets the sort and clears
	 * every row.
	 */
	protected final void applyContractFilter(final String[] strikeDates) {
		if(Values.isNotEmpty(strikeDates)) {
			// Subscriptions need an instrument code and an exchange; the removal steps below run
			// either way.
			if (Values.isNotEmpty(strikeDates) && getInstrumentCode() != null
					&& exchange != null) {
				for (String date : strikeDates) {
					subscribeBroadcast(new DictionarySubscriptionInfoBuilder()
					.withInstrument(instrument)
							.withMarketLicsym1(
									MarketLicsym.OPTION)
							.withMarketLicsym2(MarketLicsym.OPTION_FUTURE)
							.withTradeType(TradeType.TT_NONE)
							.withMaturity(date).build(), false);
				}
			}
			List filders = Arrays.asList(strikeDates);
			int index = -1;
			// The loop stops at the first match, so at most one header row is removed per call.
			for (int i = 0; i < tableModel.getTable().getRowCount(); i++) {
				InstrumentRowPairSource row = (InstrumentRowPairSource) ((EventTableModel) tableModel.getTable().getModel()).getElementAt(i);
				if (row.isHeader() && filders.contains(
						((IndividualInstrumentViewer) row).getKey())) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				tableModel.removeRowsAt(new Integer[] { index });
			}
			
			filders = Arrays.asList(strikeDates);
			List<Contract> filteredRowPair = new ArrayList<Contract>();
			for (InstrumentRowPairSource instrument : ((EventList<InstrumentRowPairSource>) rowList)) {
				// Header rows and InstrumentRowPair rows are skipped; only the remaining row kinds
				// are examined.
				if (instrument.isHeader() || instrument instanceof InstrumentRowPair)
					continue;
				for(String strikeDate : strikeDates) {
					// An entry without a colon gets a null maturity, so its key becomes
					// "symbol:null" and nothing is collected for it.
					String instrumentSymbol = strikeDate.split(":")[0];
					String maturity = strikeDate.split(":").length > 1 ? strikeDate.split(":")[1] : null;
					strikeDate = instrumentSymbol + ":" + maturity;
					if (!strikeDate.equals(instrument.getDescription())) {
						continue;
					}
					Contract call = instrument.getFirstView().getOrder();
					Contract put = instrument.getSecondView().getOrder();
					// A three-part leg description carries a named maturity in its last part,
					// while a two-part one counts as "Monthly". loadContracts uses the same rule.
					String[] legDetails = put.getLegDescription().split(";");
					String[] legDetails2 = call.getLegDescription().split(";");
					
					String maturityMatched = maturity;
					if(maturityMatched != null) {
						if (legDetails.length == 3 && put.getLegDescription().endsWith(maturityMatched)) {
							filteredRowPair.add(put);
						} else if (legDetails.length == 2 && maturityMatched.equals("Monthly")) {
							filteredRowPair.add(put);
						} 
						//Call
						if (legDetails2.length == 3 && call.getLegDescription().endsWith(maturityMatched)) {
							filteredRowPair.add(call);
						} else if (legDetails2.length == 2 && maturityMatched.equals("Monthly")) {
							filteredRowPair.add(call);
						}
					}
				}
			}
			if(Values.isNotEmpty(filteredRowPair)) {
				tableModel.removeInstrumentRows(filteredRowPair);
			}
			refreshView();
		}else {
			resetSort();
			tableModel.collapseAll();
			rowList.clear();
		}
	}
	
	/**
	 * Fetches calls and puts for the distinct symbols of the selected commands and adds any new
	 * maturity descriptions to the selector. It then builds one call/put pair per strike for each
	 * command, queues the pairs for the table on the event thread, and refreshes filters and the
	 * view.
	 */
	private void loadContracts() {
		Contract[] calls = null;
		Contract[] puts = null;
		List addedStrikes = new ArrayList();
		List removedStrikes = new ArrayList();
		
		// In single-maturity mode the table is emptied before each load. Multi-maturity mode keeps
		// existing rows and adds to them.
		if(!UserSettings.getInstance().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED) {
			this.tableModel.collapseAll();
			rowList.clear();
			maturityFilter = null;
		}

		String[] selectedInstruments = optionsModel.getSelectedCommands();
		if(Values.isNotEmpty(selectedInstruments) && getSelectedInstrument() != null) {
			try {
				String symbolInstrument = null;
				List instrumentCodes = new ArrayList();
				// Commands share a symbol prefix before the first colon, so each symbol is fetched
				// only once.
				for(String instrument : selectedInstruments) {
					String[] unicode = instrument.split(":");
					symbolInstrument = unicode[0];
					if(!instrumentCodes.contains(symbolInstrument)) {
						instrumentCodes.add(symbolInstrument);
					}
				}
				// If fetching throws, the error is logged and calls or puts stay null. The null
				// checks below then skip the missing side; a failure on calls also leaves puts
				// unfetched.
				calls = fetchContracts(SecurityType.CALL, (String[])instrumentCodes.toArray(new String[0]));
				puts = fetchContracts(SecurityType.PUT, (String[])instrumentCodes.toArray(new String[0]));
			} catch (Exception e) {
				log.error("Error loading contract ", e);
			}
			strikeIndexes.clear();
			// Leg code mapped to the union of call and put strike values under that code.
			Map strikePrices = new HashMap();
			if (calls != null) {
				for (Contract contract : calls) {
					ComboInstrument call = (ComboInstrument) contract;
					Set instrumentStrikes = (Set) strikePrices.get(call.getLegCode());
					if (instrumentStrikes == null) {
						instrumentStrikes = new HashSet();
						strikePrices.put(call.getLegCode(), instrumentStrikes);
					}
					instrumentStrikes.add(call.getLegValue());
					
					Date withDate = contract.getDate();
					String[] legDetails = contract.getLegDescription().split(";");
					String maturityDate = dateFormat.format(withDate);
					String contractName = legDetails.length == 3 ? legDetails[2] : "Monthly";
					// Description format is legCode:maturityName:date:shortLabel, where the name
					// is the third leg part or "Monthly". addedStrikes stops duplicates within
					// this run, and contractList stops entries that already exist.
					String description = contract.getLegCode() + ":" + contractName + ":" + maturityDate
							+ ":" + contract.getShortLabel();
					if (!addedStrikes.contains(description) && !contractList.contains(description)) {
						addedStrikes.add(description);
						contractList.add(description);
					}
				}
			}
			if (puts != null) {
				for (Contract contract : puts) {
					ComboInstrument put = (ComboInstrument) contract;
					Set instrumentStrikes = (Set) strikePrices.get(put.getLegCode());
					if (instrumentStrikes == null) {
						instrumentStrikes = new HashSet();
						strikePrices.put(put.getLegCode(), instrumentStrikes);
					}
					instrumentStrikes.add(put.getLegValue());
					// Put expiries come from the contract info, while call expiries come from
					// getDate().
					Date withDate = contract.getContractInfo().getExpiryDateTime();
					String maturityDate = dateFormat.format(withDate);
					String[] legDetails = contract.getLegDescription().split(";");
					String contractName = legDetails.length == 3 ? legDetails[2] : "Monthly";
					String description = contract.getLegCode() + ":" + contractName + ":" 
							+ maturityDate + ":" + contract.getShortLabel();
					if (!addedStrikes.contains(description) && !contractList.contains(description)) {
						addedStrikes.add(description);
						contractList.add(description);
					}
				}
			}
			// contractList is sorted and pushed to the selector only when this run added a
			// description.
			if (!addedStrikes.isEmpty()) {
				Collections.sort(contractList);
				optionsModel.setMaturities(UserSettings.getInstance().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED, contractList);
			}
			tableModel.refreshExpansion();
			
			// rowCount is not reset between commands, so indexes run across the whole chain. A
			// strike shared by maturities keeps its last index. For example, strikes 90 and 100 of
			// one maturity get 0 and 1, then 100 and 110 of the next get 2 and 3, and 100 ends at
			// 2.
			int rowCount = 0;
			new TreeSet(strikePrices.keySet());
			for(String instrumentCode : selectedInstruments) {
				List<Contract> rhs = new ArrayList<Contract>();
				List<Contract> lhs = new ArrayList<Contract>();
				// A command without a colon is used whole as the symbol, with the maturity taken
				// as "Monthly".
				String instrumentSymbol = instrumentCode.split(":").length > 1 ? instrumentCode.split(":")[0] : instrumentCode;
				String maturity = instrumentCode.split(":").length > 1 ? instrumentCode.split(":")[1] : "Monthly";
				//build groups
				Collection<Double> symbolStrikes = (Collection<Double>) strikePrices.get(instrumentSymbol);
				// The TreeSet orders the pairs by ascending strike.
				TreeSet<Double> temp = symbolStrikes == null ? new TreeSet<Double>() : new TreeSet<Double>(symbolStrikes);
				for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
					Double strike = (Double) iterator.next();
					double instrumentStrike = strike.doubleValue();
					// Only a strike equal to -1.0 moves the reference indexes; otherwise they keep
					// their earlier values.
					if (instrumentStrike == -1.0) {
						callStrikeIndex = rowCount;
					}
					if (instrumentStrike == -1.0) {
						putStrikeIndex = rowCount;
					}
					Contract left = null;
					Contract right = null;
					if (calls != null) {
						for (Contract contract : calls) {
							String[] legDetails = contract.getLegDescription().split(";");
							String contractName = legDetails.length == 3 ? legDetails[2] : "Monthly";
							// The strike must equal the leg value exactly, and the first matching
							// call is taken.
							if ((contract.getLegValue() == instrumentStrike) && contract.getLegCode().equals(instrumentSymbol) && contractName.equals(maturity)) {
								left = contract;
								break;
							}
						}
					}
					if (puts != null) {
						for (Contract contract : puts) {
							String[] legDetails = contract.getLegDescription().split(";");
							String contractName = legDetails.length == 3 ? legDetails[2] : "Monthly";
							if ((contract.getLegValue() == instrumentStrike) && contract.getLegCode().equals(instrumentSymbol) && contractName.equals(maturity)) {
								right = contract;
								break;
							}
						}
					}
					// A strike gets an index and a row only when both a call and a put match, so a
					// one-sided strike fails isStrikeWithinLimit whenever the limit is on.
					if ((right != null) && (left != null)) {
						rhs.add(right);
						lhs.add(left);
						strikeIndexes.put(instrumentStrike, rowCount++);
					}
				}
				if(Values.isNotEmpty(removedStrikes)) {
					tableModel.removeInstrumentRows(removedStrikes);
				}
				// Table changes are deferred to the event thread. The row count passed on the next
				// line is read now, before this update has run.
				EdtUtil.invokeLaterOnEdt(new DeferredLegArrayUpdate(tableModel,
						lhs.toArray(new Contract[lhs.size()]),
						rhs.toArray(new Contract[rhs.size()])));
				// In multi-maturity mode with at least one strike, an index removal for this
				// command is queued after its update.
				if(UserSettings.getInstance().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED && temp.size() > 0) {
					EdtUtil.invokeLaterOnEdt(new DeferredIndexRemoval(tableModel,
							tableModel.getTable().getRowCount(), instrumentCode));
				}
			}

			tableModel.refreshFilters();
			refreshView();
			
			// Refreshes the table and its subscriptions at once when auto-unsubscribe is off or
			// the GUI is minimal.
			if(!UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE 
					|| frontendContext.isMinimalGui()) {
				refreshTable();
			}
		}
	}
	
	/**
	 * Works only while call & put rows are shown. It resubscribes each selected command, using its
	 * first colon-separated part as the maturity and passing true, and then sends an
	 * "EMPTY_CHANGE" update to this panel.
	 */
	@Override
    public final void refreshTable() {
		if(showCallPutCheckBox.isSelected()) {
			tableModel.refreshExpansion();
			if (Values.isNotEmpty(optionsModel.getSelectedCommands()) && getInstrumentCode() != null
					&& exchange != null) {
				String[] maturities = optionsModel.getSelectedCommands();
				for (String maturity : maturities) {
					String[] arr = maturity.split(":");
					subscribeBroadcast(new DictionarySubscriptionInfoBuilder()
					.withInstrument(instrument)
							.withMarketLicsym1(MarketLicsym.OPTION)
							.withMarketLicsym2(MarketLicsym.OPTION_FUTURE)
							.withTradeType(TradeType.TT_NONE)
							.withMaturity(arr[0]).build(), true);
				}
			}
			update(null, "EMPTY_CHANGE");
		}
	}

	/**
	 * Resets the strategy panel's sort as well while it is shown.
	 */
	@Override
    public final void resetSort() {
        super.resetSort();
		if(showStrategyCheckBox.isSelected()) {
			strategyPanel.resetSort();
		}
	}
	
	/**
	 * Works in two steps: contract headers of the given type are fetched through a
	 * FullMaturityFilter over the given codes, then full contracts for those headers.
	 * RemoteException goes back to the caller.
	 */
	private Contract[] fetchContracts(SecurityType securityType, String[] strikeDates) throws RemoteException {
		GLContract[] contractHeader = marketData.getContractLoader().getContractsByType(getInstrument(),
				securityType.getSymbol(), new FullMaturityFilter(strikeDates));
		Contract[] contracts = marketData.getContractLoader().getContracts(contractHeader);
		return contracts;
	}
	
	/**
	 * Pins the settings panel to 600 pixels wide and keeps its current preferred height.
	 */
	@Override
	protected final void onReset() {
		settingsPanel.setMaximumSize(new Dimension(600, settingsPanel.getPreferredSize().height));
		settingsPanel.setPreferredSize(new Dimension(600, settingsPanel.getPreferredSize().height));
	}

	/**
	 * Returns whether the click hit a known call (C) or put (P) column. Columns decide the side:
	 * bid columns sell, ask columns buy, and the rest carry no side. They also decide the price
	 * text and size taken from the cells. An order is placed only when submitOrder is set and the
	 * column's contract exists.
	 */
	@Override
    protected final boolean handleRowClick(final MouseEvent mouseEvent, final boolean submitOrder) {
		if (!AppUtils.isInstrumentClick(mouseEvent)) {
			return false;
		}
		boolean put = false;
		Contract contract;
        boolean validClick = true;
		boolean hasVol = false;
        JTable table = getTable();
		int rowIndex = table.rowAtPoint(mouseEvent.getPoint());
		if (rowIndex >= 0) {
			int column = table.columnAtPoint(mouseEvent.getPoint());
			String columnName = table.getColumnName(column);
			InstrumentRowPairSource row = (InstrumentRowPairSource) ((EventTableModel) table.getModel()).getElementAt(rowIndex);
			// Order handling runs only when a call or put contract is selected; otherwise the else
			// branch below decides the result.
			if(getSelectedContract() != null) {
	            BuySell bs = BuySell.BS_NONE;
		        String part = "";
		        int size = 0;
		        if (columnName.equals("CBid")) {
		            bs = BuySell.BS_SELL;
		            if (row.isEditable()) {
			            part = row.getFirstView().getImpliedAskCell().getText();
			            hasVol = true;
		            }
		        } else if (columnName.equals("PBid")) {
		            bs = BuySell.BS_SELL;
		            put = true;
		            if (row.isEditable()) {
			            part = row.getSecondView().getImpliedAskCell().getText();
			            hasVol = true;
		            }
		        } else if (columnName.equals("CBVol") || columnName.equals("CCum BVol")) {
		            bs = BuySell.BS_SELL;
		            if (row.isEditable()) {
			            part = row.getFirstView().getImpliedAskCell().getText();
			            size = row.getFirstView().getAskQuantity();
			            hasVol = true;
		            }
		        } else if (columnName.equals("PBVol") || columnName.equals("PCum BVol")) {
		            bs = BuySell.BS_SELL;
		            put = true;
		            if (row.isEditable()) {
			            part = row.getSecondView().getImpliedAskCell().getText();
			            size = row.getSecondView().getAskQuantity();
			            hasVol = true;
		            }
		        } else if (columnName.equals("CAsk")) {
		            bs = BuySell.BS_BUY;
		            if (row.isEditable()) {
			            part = row.getFirstView().getPriceCell().getText();
			            hasVol = true;
		            }
		        } else if (columnName.equals("PAsk")) {
		            bs = BuySell.BS_BUY;
		            put = true;
		            if (row.isEditable()) {
			            part = row.getSecondView().getPriceCell().getText();
			            hasVol = true;
		            }
		        } else if (columnName.equals("CAVol") || columnName.equals("CCum AVol")) {
		            bs = BuySell.BS_BUY;
		            if (row.isEditable()) {
			            part = row.getFirstView().getPriceCell().getText();
			            size = row.getFirstView().getAskCount();
			            hasVol = true;
		            }
		        } else if (columnName.equals("PAVol") || columnName.equals("PCum AVol")) {
		            bs = BuySell.BS_BUY;
		            put = true;
		            if (row.isEditable()) {
			            part = row.getSecondView().getPriceCell().getText();
			            size = row.getSecondView().getAskCount();
			            hasVol = true;
		            }
		        } else if (columnName.equals("CLast")) {
		            bs = BuySell.BS_NONE;
		            if (row.isEditable()) {
			            part = row.getFirstView().getSettlementCell().getText();
		            }
		        } else if (columnName.equals("PLast")) {
		            bs = BuySell.BS_NONE;
		            put = true;
		            if (row.isEditable()) {
			            part = row.getSecondView().getSettlementCell().getText();
		            }
		        } else if (columnName.equals("CLast Vol")) {
		            bs = BuySell.BS_NONE;
		            if (row.isEditable()) {
			            part = row.getFirstView().getSettlementCell().getText();
			            size = row.getFirstView().getTotalVolume();
		            }
		        } else if (columnName.equals("PLast Vol")) {
		            bs = BuySell.BS_NONE;
		            put = true;
		            if (row.isEditable()) {
			            part = row.getSecondView().getSettlementCell().getText();
			            size = row.getSecondView().getTotalVolume();
		            }
		        } else if (columnName.equals("CDay Vol")) {
		            bs = BuySell.BS_NONE;
		            if (row.getFirstView().getOrder() != null) {
			            size = row.getFirstView().getOpenInterest();
		            }
		        } else if (columnName.equals("PDay Vol")) {
		            bs = BuySell.BS_NONE;
		            put = true;
		            if (row.getSecondView().getOrder() != null) {
			            size = row.getSecondView().getOpenInterest();
		            }
		        } else if (columnName.equals("CHigh")) {
		            bs = BuySell.BS_NONE;
		            if (row.isEditable()) {
			            part = CellValue.textOf(row.getFirstView().getStrikeCell());
		            }
		        } else if (columnName.equals("PHigh")) {
		            bs = BuySell.BS_NONE;
		            put = true;
		            if (row.isEditable()) {
			            part = CellValue.textOf(row.getSecondView().getStrikeCell());
		            }
		        } else if (columnName.equals("PLow")) {
		            bs = BuySell.BS_NONE;
		            put = true;
		            if (row.isEditable()) {
			            part = CellValue.textOf(row.getSecondView().getExpiryCell());
		            }
		        } else if (columnName.equals("CLow")) {
		            bs = BuySell.BS_NONE;
		            if (row.isEditable()) {
			            part = CellValue.textOf(row.getFirstView().getExpiryCell());
		            }
		        } else if (columnName.equals("CStlmnt")) {
		            bs = BuySell.BS_NONE;
		            if (row.getFirstView().getOrder() != null) {
			            part = row.getFirstView().getRiskCell().getText();
		            }
		        } else if (columnName.equals("PStlmnt")) {
		            bs = BuySell.BS_NONE;
		            put = true;
		            if (row.isEditable()) {
			            part = row.getSecondView().getRiskCell().getText();
		            }
		        } else if (columnName.equals("CPrev. Stlmnt")) {
		            bs = BuySell.BS_NONE;
		            if (row.getFirstView().getOrder() != null) {
			            part = row.getFirstView().getCommentCell().getText();
		            }
		        } else if (columnName.equals("PPrev. Stlmnt")) {
		            bs = BuySell.BS_NONE;
		            put = true;
		            if (row.isEditable()) {
			            part = row.getSecondView().getCommentCell().getText();
		            }
		        } else if (columnName.equals("COpen")) {
		            bs = BuySell.BS_NONE;
		            if (row.isEditable()) {
			            part = CellValue.textOf(row.getFirstView().getDeltaCell());
		            }
		        } else if (columnName.equals("POpen")) {
		            bs = BuySell.BS_NONE;
		            put = true;
		            if (row.isEditable()) {
			            part = CellValue.textOf(row.getSecondView().getDeltaCell());
		            }
		        } else if (columnName.equals("CClose")) {
		            bs = BuySell.BS_NONE;
		            if (row.isEditable()) {
			            part = row.getFirstView().getAlertCell().getText();
		            }
		        } else if (columnName.equals("PClose")) {
		            bs = BuySell.BS_NONE;
		            put = true;
		            if (row.isEditable()) {
			            part = row.getSecondView().getAlertCell().getText();
		            }
		        } else {
		            validClick = false;
		        }
		        if (submitOrder && validClick) {
		            // The put columns trade the second view's contract and the call columns the
		            // first's.
		            contract = put ? row.getSecondView().getOrder() : row.getFirstView().getOrder();
		            if (contract != null) {
		            	Double price = Config.getPriceConverter().parseDouble(contract, part);
			            bs = AppUtils.flipSideForClick(mouseEvent, bs);
			            // Uses the menu's preset order settings when the menu is enabled and the
			            // column supplied a price; otherwise it places an order with a resolved
			            // explicit quantity.
			            if (frontendContext.isMenuEnabled() && hasVol) {
			                frontendContext.getFrontendPositions().placeOrder(true, bs, price, frontendContext.getMenuSetting(), contract, getAccount());
			            } else {
			                size = resolveQuantity(size);
			                frontendContext.getFrontendPositions().placeOrder(false, bs, price, size, contract, getAccount());
			            }
		            }
		        }
			} else {
				// On an option row with a call or put column selected but no contract, it logs,
				// warns when submitting, and returns true. Every other case without a contract
				// returns false.
				if (!(row instanceof IndividualInstrumentViewer) && !row.isVisible()
						&& (isColumnSelected(InstrumentTableModel.putColumns) || isColumnSelected(InstrumentTableModel.callColumns))) {
					log.info("contract not found");
					if(submitOrder) {
						JOptionPane.showMessageDialog(this, "Contract not found", "Order Ticket", JOptionPane.WARNING_MESSAGE);
					}
					return validClick;
				}
				validClick = false;
			}
		}	
		return validClick;
	}
	
	/**
	 * doClick toggles a box and fires its listener, so each call flips the current state. When
	 * strategies are disabled, call & put is toggled and both boxes are hidden.
	 */
	public final void setStrategyOptions(boolean showCallPuts, boolean showStrategies, double dividerLoc) {
		this.dividerLocation = dividerLoc;
		if (UserSettings.getInstance().OPTION_STRATEGIES_ENABLED) {
			if (showCallPuts) {
				showCallPutCheckBox.doClick();
			}
			if (showStrategies) {
				showStrategyCheckBox.doClick();
			}
		} else {
			showCallPutCheckBox.doClick();
			showStrategyCheckBox.setVisible(false);
			showCallPutCheckBox.setVisible(false);
		}
	}
	
	/** Whether call & put rows are shown */
	public final boolean resetEmptyState() {
		return showCallPutCheckBox.isSelected();
	}
	
	/**
	 * Defaults to 0.5 without a split pane. Otherwise it returns the share of height not taken by
	 * strategyPanel; for example, heights 600 and 200 give 400/600 ≈ 0.667.
	 */
	public final double getDividerRatio() {
		double sliderPosition = 0.5;
		if (splitPane != null) {
			
			int diff = getSize().height - strategyPanel.getSize().height;
			sliderPosition = (double) diff / getSize().height;
		}
		return sliderPosition;
	}

	public final boolean isStrategyChecked() {
		return showStrategyCheckBox.isSelected();
	}

	public final OptionStrategyPanel getStrategyPanel() {
		return strategyPanel;
	}

	@Override
    public final Contract getContractSource() {
		return getSelectedContract();
	}
	
	/** Return the selected call or put instrument */
	public final Contract getSelectedContract() {
		Contract contract = null;
		InstrumentRowPairSource row = getSelectedRow();
		// Header rows, IndividualInstrumentViewer rows and visible rows yield no contract.
		if (row != null && !(row instanceof IndividualInstrumentViewer) && !row.isVisible()) {
			// Put columns are checked before call columns.
			if (isColumnSelected(InstrumentTableModel.putColumns)) {
				contract = row.getSecondView().getOrder();
			} else if (isColumnSelected(InstrumentTableModel.callColumns)) {
				contract = row.getFirstView().getOrder();
			} 
		}
		return contract;
	}
	
	/**
	 * Returns null when there is no table or no selected row.
	 */
	private InstrumentRowPairSource getSelectedRow() {
		InstrumentRowPairSource row = null;
		JTable table = getTable();
		if (table == null) {
			return row;
		}
		int index = table.getSelectedRow();
		if (index == -1) {
			return null;
		}
		row = (InstrumentRowPairSource) ((EventTableModel) table.getModel()).getElementAt(index);
		return row;
	}
	
	/**
	 * Compares the selected column's header name with each given name and returns false when no
	 * column is selected.
	 */
	private boolean isColumnSelected(String[] columnSource) {
		JTable table = getTable();
		int index = table.getSelectedColumn();
		if (index == -1) {
			return false;
		}
		String selectedColumn = table.getColumnName(index);
		for (int i = 0; i < columnSource.length; i++)
			if (Values.equalsNullSafe((Object) selectedColumn, (Object) columnSource[i])) {
				return true;
			}
		return false;
	}

	/**
	 * Reloads contracts when call & put rows are shown, and reloads strategies when the strategy
	 * panel already has rows.
	 */
	@Override
    public final void onAccountsAdded(final String[] account) {
		if(showCallPutCheckBox.isSelected()) {
			loadContracts();
		}
		if(showStrategyCheckBox.isSelected() && !strategyPanel.getRowList().isEmpty()) {
			strategyPanel.loadStrategies(account, false);
		}
	}
	
	/**
	 * Does nothing without an instrument. The account array is passed to applyContractFilter as
	 * its entries.
	 */
	@Override
    public final void onAccountsRemoved(final String[] account) {
		if(getInstrument() == null) {
			return;
		}
		if(showCallPutCheckBox.isSelected()) {
			applyContractFilter(account);
		}
		if(showStrategyCheckBox.isSelected() && !strategyPanel.getRowList().isEmpty()) {
			strategyPanel.loadSubscriptions(account);
		}
	}
	
	/**
	 * Vertical scroll offset of the table's viewport, in pixels.
	 */
	public final int getScrollPosition() {
		return tableModel.getScrollPane().getViewport().getViewPosition().y;
	}
	
	/**
	 * A contract is visible only when it is non-null, its leg name matches the instrument code
	 * ignoring case, an exchange is set, the instrument codes are equal, and its leg code is one
	 * of the selector's commands.
	 */
	@Override
    public final boolean isContractVisible(Contract contract) {
		if (contract != null && Values.equalsIgnoreCaseNullSafe(getInstrumentCode(), contract.getLegName())
				&& exchange != null
				&& Values.equalsNullSafe((Object) (instrument.getInstrumentCode()),
						(Object) (contract.getContractInfo().getInstrumentCode()))
				&& Values.containsElement(optionsModel.getSelectedCommands(), 
						contract.getLegCode())) {
			return true;
		}
		return false;
	}
	
	/**
	 * With no row yet, an enabled contract is passed as the first argument of replaceInstruments
	 * and a hidden one as the second; a contract that is neither is not added. For an existing
	 * series pair, it fills the empty primary or secondary slot or logs a duplicate. Other row
	 * types return false.
	 */
	@Override
    public final boolean addContract(Contract contract) {
		boolean result = false;
		InstrumentRow row = tableModel.getRowFor(contract);
		if(row == null) {
			log.info("Contract with new strike: " + contract.getLegValue() + " will be added.");
			if(contract.isEnabled()) {
				tableModel.replaceInstruments(new Contract[] { contract }, null);
				onContractSubscribed(contract);
				result = true;
			}else if(contract.isHidden()) {
				tableModel.replaceInstruments(null, new Contract[] { contract });
				onContractSubscribed(contract);
				result = true;
			}
		} else if(row instanceof InstrumentSeriesPair) {
			InstrumentSeriesPair tempRow = (InstrumentSeriesPair) row;
			if((contract.isEnabled() && tempRow.getPrimary().getContract() == null)
					|| (contract.isHidden() && tempRow.getSecondary().getContract() == null) ){
				log.info("Contract with existing strike: " + contract.getLegValue() + " will be updated.");
				if(contract.isEnabled()) {
					tempRow.getPrimary().setOrder(contract);
				}else if(contract.isHidden()) {
					tempRow.getSecondary().setOrder(contract);
				}
				onContractSubscribed(contract);
				result = true;
			} else {
				log.warn("Received contract: " + contract.getGlContract() + " already added.");
			}
		}
		return result;
	}

	/**
	 * Resets the strategy panel too when one exists.
	 */
	@Override
    public final void resetView() {
		super.resetView();
		if(strategyPanel != null) {
			strategyPanel.resetView();
		}
	}
}
