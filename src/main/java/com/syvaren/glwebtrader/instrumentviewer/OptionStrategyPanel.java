/*
 * Market watch panel listing option, volatility and user-defined strategy contracts for the
 * instrument chosen in a linked OptionChainPanel, which setModel supplies and which loading,
 * refreshing and visibility checks read. Every row lives in one thread-safe event list from which
 * sorted, filtered and matched views are derived and handed to the table component. Filter-panel
 * actions reach onAction, which reloads either all maturities or the chain's current maturity set.
 * loadStrategies fetches contracts, queues them on the table and, depending on user settings,
 * calls refreshTable, which subscribes to strategy broadcasts per strategy group and maturity.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AcceptAllFilter;
import app.ui.AppUtils;
import app.ui.ClearingExchange;
import app.ui.Contract;
import app.ui.ContractStrategy;
import app.ui.MaturitySetFilter;
import app.ui.NonFutureLegsFilter;
import app.ui.NonFutureMaturitySetFilter;
import app.ui.Values;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.matchers.Matcher;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.ColourPreset;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OptionStrategyPanel extends MarketWatchPanel implements Observer
{

	private static final long serialVersionUID = 1L;

	private static final Logger LOG5 = LoggerFactory.getLogger(OptionStrategyPanel.class);

	/**
	 * Built in buildSettingsPanel; matchesFilter and DepthVisibilityMatcher treat null as no
	 * option filtering.
	 */
	OptionFilterPanel filterPanel;

	/**
	 * Source list for every view below; the sorted and filtered lists are Glazed Lists views over
	 * it, so clearing it empties them all.
	 */
	private EventList rows;
	private SortedList sortedRows;
	private FilterList sortedFilterRows;
	private FilterList matchedRows;
	private FilterList selectedRows;
	private Matcher depthMatcher;

	OptionChainPanel model;

	public OptionStrategyPanel(MarketWatchPanel2 viewer)
	{
		super(viewer);
		tableModel.configureTable(this, false);
		addColumns("RFQ", "RFX");

		addSelectionListener(viewer);

		setEmptyFilterEnabled(false);
		registerFrontendListeners();
		setName("MARKET_WATCH_OPTION_STRATEGY_PANEL");
	}

	@Override
	protected final void buildSettingsPanel()
	{
		// build the filter panel
		filterPanel = new OptionFilterPanel(hideEmptyBox);
		filterPanel.setName("MARKET_WATCH_OPTION_FILTER_PANEL");

		filterPanel.addFilterListener(new PanelActionListener(this));

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.add(filterPanel);

		this.setLayout(new BorderLayout());
		this.add(topPanel, BorderLayout.NORTH);

		if (tableModel != null)
			this.add(tableModel, BorderLayout.CENTER);

		// onReset reads filterPanel, so it must run after the filter panel is created.
		onReset();
	}

	@Override
	public final void applyIndividualSettings(InstrumentViewerIndividualSettings settings)
	{
		AppUtils.applyTableSettings(getTable(), settings.getOptionStrategyTableSettings(), false);
	}

	@Override
	public final List getRowList()
	{
		// Returns a new empty list on each call.
		return new ArrayList();
	}

	@Override
	public final ColourPreset getRowSettingsSnapshot()
	{
		return ColourPreset.OPTION_STRATEGY;
	}

	@Override
	protected final void resetInstrumentsForExchange()
	{
		super.loadInstrumentsByType('O');
	}

	@Override
	protected final void initTables()
	{
		// Uses the lists built by initModels, so initModels must already have run or null lists
		// are passed in; this panel is registered as the table's sole observer.
		this.tableModel = new InstrumentViewerPanel(this.frontendContext, this.rows,
				this.sortedFilterRows, new InstrumentColumnFormat(InstrumentColumnFormat.fullColumnNames),
				matchedRows, this.selectedRows, new Observer[]
						{ this });
	}

	@Override
	public final void onExchangeChangedHook()
	{
		// An exchange change empties the rows, maturity filter, sort and selection.
		resetEmptyState();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onInstrumentsLoaded()
	{
		// Clears the source list and, with it, every derived view.
		this.rows.clear();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void initModels()
	{
		// The thread-safe wrapper supplies the read/write lock used by getExpiryMap and
		// loadStrategies.
		this.rows = GlazedLists.threadSafeList(new BasicEventList());
		// Rows sorted by contract key, then filtered with the inherited matcher; getExpiryMap
		// tests membership in this sorted, filtered view.
		this.sortedRows = new SortedList(this.rows, new ContractOrderComparator(this));
		this.sortedFilterRows = new FilterList(this.sortedRows, this.matcherBuyDefault);
		// Both lists filter the unsorted source rows directly, not the sorted view.
		this.matchedRows = new FilterList(this.rows, this.matcherSellDefault);
		this.selectedRows = new FilterList(this.rows, this.matcherSellExpiry);
		this.depthMatcher = new DepthVisibilityMatcher(this);
		new FilterList(this.rows, this.depthMatcher);
	}

	@Override
	public final String getTitleText()
	{
		String name = null;

		// Returns null when there are no rows; otherwise the first row in source order, not sorted
		// order.
		if (this.rows.size() > 0)
			name = ((InstrumentViewerRow) this.rows.get(0)).getInstrumentName();

		return name;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Map getExpiryMap()
	{
		// Keys are each ContractRow's text in source order and values say whether that row
		// survives sortedFilterRows, e.g. rows A and B with only A passing give {A=true, B=false};
		// a repeated text keeps its first position but the last row's value.
		Map emptyMap = new LinkedHashMap();

		// The read lock stops writers changing the list during iteration, and the finally block
		// releases it even when a lookup throws.
		this.rows.getReadWriteLock().readLock().lock();
		try
		{
			for (InstrumentViewerRow row : (EventList<InstrumentViewerRow>) this.rows)
				if ((row instanceof ContractRow))
				{
					emptyMap.put(row.getRowData().getText(), this.sortedFilterRows.contains(row));
				}
		}
		finally
		{
			this.rows.getReadWriteLock().readLock().unlock();
		}

		return emptyMap;

	}

	public final String[] rebuildStatusSubscription()
	{
		return model.clearPopulated();
	}

	@Override
	protected final void checkExchangeSwitch()
	{
		ExchangeInfo exchangeInfo = getSelectedExchange();

		// if we have changed exchange then rename this tab
		if (exchangeInfo != null && !Values.equalsNullSafe(this.getExchangeCode(), exchangeInfo.getExchange()))
		{
			frontendContext.setMenuItemTitle(this, "Market Watch");
		}

	}

	@Override
	protected final void checkInstrumentSwitch()
	{
		SLCInstrumentInfo instrument = this.getSelectedInstrument();

		// if we have changed instruments then rename this tab
		if ((instrument != null) && !Values.equalsNullSafe(instrument, this.getInstrument()))
			frontendContext.setMenuItemTitle(this, "Market Watch");
	}

	@Override
	protected final void addOptionalComponent()
	{
		// Places the extra component at grid column 2, row 2, anchored west with no stretching and
		// 5-pixel insets on every side but the bottom.
		settingsPanel.add(extraComponent,
				new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final boolean matchesFilter(InstrumentRow row, boolean checkLicsym)
	{
		InstrumentViewerRow instRow = (InstrumentViewerRow) row;
		ContractStrategy contract = (ContractStrategy) instRow.getOrder();

		// The inherited filter is always evaluated first; a row is kept only if it and the option
		// filter below both pass.
		boolean currentStatus = super.matchesFilter(row, checkLicsym);

		boolean filterStatus = (contract != null)
				&& ((this.filterPanel == null) || (
						this.filterPanel.getStrike()
						? this.filterPanel.matchesFilters(
								this.model.getViewerPanel().getSelectedRows(), contract)
						: this.filterPanel.matchesSelection(contract)));

		if ((filterStatus) && (currentStatus))
			return true;
		return false;
	}

	@Override
	protected final MarketLicsym getLicsym()
	{
		return MarketLicsym.OPTION;
	}

	@Override
	protected final void findAccountPreference()
	{
		// Selects table rows 0 through 10 and row 41.
		this.tableModel.setSelectedRows(new int[]
		{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 41 });
	}

	@Override
	protected final boolean isSettingsAllowed()
	{
		// Requires the chain to return a non-null maturity array; an empty array still allows
		// settings.
		if ((super.isSettingsAllowed()) && (this.model.clearPopulated() != null))
			return true;

		return false;
	}

	@Override
	protected final void onContractsPopulated()
	{
		// Reloads for the chain's current maturities without forcing a fresh load.
		loadStrategies(this.model.clearPopulated(), false);
	}

	protected final void loadStrategies(String[] symbols, boolean freshLoad)
	{
		// Without multi-maturity mode every load replaces the rows; with it rows accumulate unless
		// freshLoad forces a reset.
		if ((!UserSettings.getInstance().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED)
				|| (freshLoad))
		{
			resetEmptyState();
		}

		// With no selected instrument nothing is fetched, though the reset above may already have
		// emptied the table.
		if (this.model.getSelectedInstrument() != null)
		{
			// In all-maturities mode the symbols argument is ignored and every maturity is
			// fetched.
			Contract[] contracts = fetchContracts(this.filterPanel.getAllMaturities() ? null : symbols, freshLoad);

			resetInstrumentCode();
			applyHideExchange();
			clearTableSelection();
			// The matcher swap happens under the write lock so readers of matchedRows never see it
			// half-applied, and finally releases the lock if it throws.
			this.matchedRows.getReadWriteLock()
					.writeLock()
					.lock();
			try
			{
				this.matchedRows.setMatcher(null);
			}
			finally
			{
				this.matchedRows.getReadWriteLock()
						.writeLock()
						.unlock();
			}

			// fetchContracts returns null when no maturities are given or loading fails, in which
			// case nothing is added.
			if (Values.isNotEmpty(contracts))
				for (Contract contract : contracts)
					this.tableModel.addInstrumentLater(contract, -1, false);

			// Refreshes, and so subscribes, only when auto-unsubscribe is off or the GUI is
			// minimal; otherwise this load leaves the table unrefreshed.
			if ((!UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE)
					|| (this.frontendContext.isMinimalGui()))
				refreshTable();
		}
	}

	private void resetEmptyState()
	{
		// Clears sort, rows, the inherited maturity filter and the table selection; used before
		// reloads, on exchange change and when the maturity list becomes empty.
		super.resetSort();
		this.rows.clear();
		this.maturityFilter = null;
		clearTableSelection();
	}

	/**
	 * Collects the option, volatility and user-defined strategy contracts for the chain's
	 * instrument, all maturities at once or only the given ones. Returns null when not in
	 * all-maturities mode and no maturities are given, or when any loader call throws, which is
	 * logged. User-defined strategies go through NonFutureLegsFilter or NonFutureMaturitySetFilter
	 * instead of the plain filters.
	 */
	private Contract[] fetchContracts(String[] maturity, boolean freshLoad)
	{
		try
		{
			GLContract[] optionContracts;
			GLContract[] volatilityContracts;
			GLContract[] userDefinedContracts;

			if (this.filterPanel.getAllMaturities())
			{

				optionContracts = marketData.getContractLoader()
						.getContractsByGroup(this.model.getInstrument(), StrategyGroup.OPTION,
								new AcceptAllFilter(),
								freshLoad);

				volatilityContracts = marketData.getContractLoader()
						.getContractsByGroup(this.model.getInstrument(), StrategyGroup.VOLATILITY,
								new AcceptAllFilter(), freshLoad);

				userDefinedContracts = marketData.getContractLoader()
						.getContractsByGroup(this.model.getInstrument(), StrategyGroup.USER_DEFINED,
								new NonFutureLegsFilter(),
								freshLoad);
			}
			else
			{
				if (Values.isNotEmpty(maturity))
				{
					// Each entry is cut at its first colon, e.g. "A:B:C:D" becomes "A"; an entry
					// with no colon is kept whole.
					String[] extractMaturity = Arrays.stream(maturity)
							.map(line -> line.split(":"))
							.map(parts -> parts[0])
							.toArray(String[]::new);

					optionContracts = marketData.getContractLoader()
							.getContractsByGroup(this.model.getInstrument(), StrategyGroup.OPTION,
									new MaturitySetFilter(extractMaturity),
									freshLoad);

					volatilityContracts = marketData.getContractLoader()
							.getContractsByGroup(this.model.getInstrument(), StrategyGroup.VOLATILITY,
									new MaturitySetFilter(extractMaturity), freshLoad);

					userDefinedContracts = marketData.getContractLoader()
							.getContractsByGroup(this.model.getInstrument(), StrategyGroup.USER_DEFINED,
									new NonFutureMaturitySetFilter(extractMaturity),
									freshLoad);
				}
				else
				{
					return null;
				}
			}

			// The three arrays are joined in option, volatility, user-defined order before
			// conversion to Contract objects.
			return marketData.getContractLoader().getContracts((GLContract[]) AppUtils.concatArrays(optionContracts, volatilityContracts, userDefinedContracts));
		}
		catch (Exception ex)
		{
			LOG5.error("Error loading contract ", ex);
		}
		return null;
	}

	private void subscribeInfo(DictionarySubscriptionInfo sub_info)
	{
		SLCInstrumentInfo selInst = this.model.getInstrument();

		// Passes true as the last argument, where loadSubscriptions passes false.
		updateBroadcast(selInst, sub_info, true);
	}

	@Override
	public final void refreshTable()
	{
		tableModel.refreshExpansion();

		// Subscriptions are sent only when a chain is linked and its strategy check is on.
		if ((this.model != null) && (this.model.isStrategyChecked()))
		{

			ObvevexExchange nyExchange = this.model.getExchange() == null ? null : this.model.getExchange().getObvevexExchange();

			SLCInstrumentInfo selInst = this.model.getInstrument();

			// A missing exchange or instrument skips every subscription but still reaches the
			// update call at the end.
			if ((nyExchange == null) || (selInst == null));
			else if (this.filterPanel.getAllMaturities())
			{

				// All-maturities mode sends one subscription per strategy group with no maturity.
				subscribeInfo(new DictionarySubscriptionInfoBuilder()
						.withInstrument(selInst)
						.withMarketLicsym1(MarketLicsym.STRATEGY)
						.withMarketLicsym2(MarketLicsym.STRATEGY)
						.withStrategyGroup(StrategyGroup.OPTION)
						.build());

				subscribeInfo(new DictionarySubscriptionInfoBuilder()
						.withInstrument(selInst)
						.withMarketLicsym1(MarketLicsym.STRATEGY)
						.withMarketLicsym2(MarketLicsym.STRATEGY)
						.withStrategyGroup(StrategyGroup.VOLATILITY)
						.build());

				subscribeInfo(new DictionarySubscriptionInfoBuilder()
						.withInstrument(selInst)
						.withMarketLicsym1(MarketLicsym.STRATEGY)
						.withMarketLicsym2(MarketLicsym.STRATEGY)
						.withStrategyGroup(StrategyGroup.USER_DEFINED)
						.build());

			}
			else if (Values.isNotEmpty(this.model.clearPopulated()))
			{
				for (String maturity : this.model.clearPopulated())
				{
					subscribeInfo(new DictionarySubscriptionInfoBuilder()
							.withInstrument(selInst)
							.withMarketLicsym1(MarketLicsym.STRATEGY)
							.withMarketLicsym2(MarketLicsym.STRATEGY)
							.withStrategyGroup(StrategyGroup.OPTION)
							.withMaturity(maturity)
							.build());

					subscribeInfo(new DictionarySubscriptionInfoBuilder()
							.withInstrument(selInst)
							.withMarketLicsym1(MarketLicsym.STRATEGY)
							.withMarketLicsym2(MarketLicsym.STRATEGY)
							.withStrategyGroup(StrategyGroup.VOLATILITY)
							.withMaturity(maturity)
							.build());

					subscribeInfo(new DictionarySubscriptionInfoBuilder()
							.withInstrument(selInst)
							.withMarketLicsym1(MarketLicsym.STRATEGY)
							.withMarketLicsym2(MarketLicsym.STRATEGY)
							.withStrategyGroup(StrategyGroup.USER_DEFINED)
							.withMaturity(maturity)
							.build());
				}
			}
		}

		// Runs whatever branch was taken above, notifying this panel's own observer method with
		// the EMPTY_CHANGE argument.
		update(null, "EMPTY_CHANGE");
	}

	@Override
	public final void resetSort()
	{
		super.resetSort();
	}

	@Override
	protected final void onReset()
	{
		// Fixes the filter panel's width at 750 pixels while keeping its preferred height.
		filterPanel.setMaximumSize(new Dimension(750, filterPanel.getPreferredSize().height));
		filterPanel.setPreferredSize(new Dimension(750, filterPanel.getPreferredSize().height));
	}

	public final void setModel(OptionChainPanel model)
	{
		this.model = model;
	}

	public final void onAction(ActionEvent e)
	{
		// Refresh forces a fresh load; All Mat resets and reloads without forcing; All and X
		// change the filter selection and only refilter; any other command, or a null event, also
		// just refilters.
		if ((e != null) && (e.getActionCommand().equals("Refresh")))
		{
			if (this.filterPanel.getAllMaturities())
			{
				loadStrategies(null, true);
			}
			else
			{
				loadStrategies(this.model.clearPopulated(), true);
			}

		}
		else if ((e != null) && (e.getActionCommand().equals("All Mat")))
		{
			AbstractButton button = (AbstractButton) e.getSource();
			// The event source must be an AbstractButton; its selected state decides which reload
			// branch runs.
			boolean allMaturities = button.getModel().isSelected();

			if (!allMaturities)
			{
				resetEmptyState();
				loadStrategies(this.model.clearPopulated(), false);
			}
			else
			{
				resetEmptyState();
				loadStrategies(null, false);
			}
		}
		else
		{
			if ((e != null) && (e.getActionCommand().equals("All")))
			{
				this.filterPanel.selectAll();
			}
			else if ((e != null) && (e.getActionCommand().equals("X")))
			{
				this.filterPanel.clearAll();
			}

			// refresh
			this.tableModel.refreshFilters();
		}
	}

	public final void setFilterVisible(boolean visible)
	{
		this.filterPanel.setStrikeVisible(visible);
	}

	public final OptionFilterPanel clearPopulated()
	{
		return this.filterPanel;
	}

	@Override
	public final ClearingExchange getAccount()
	{
		return this.model.getAccount();
	}

	/**
	 * With a non-empty maturity list outside all-maturities mode, subscribes per maturity and
	 * group, then removes from the table each non-header, non-default row whose suffixed code,
	 * split on slashes, contains field 3 of a maturity entry; e.g. entry "a:b:c:X" matches code
	 * "P/X". A null or empty list resets the panel, while all-maturities mode with maturities does
	 * nothing.
	 */
	protected final void loadSubscriptions(String[] symbols)
	{
		if ((Values.isNotEmpty(symbols)) && (!this.filterPanel.getAllMaturities()))
		{

			SLCInstrumentInfo selInst = this.model.getInstrument();
			if (Values.isNotEmpty(symbols))
				for (String maturity : symbols)
				{

					// Passes false as the last argument, unlike subscribeInfo.
					updateBroadcast(selInst, new DictionarySubscriptionInfoBuilder()
							.withInstrument(selInst)
							.withMarketLicsym1(MarketLicsym.STRATEGY)
							.withMarketLicsym2(MarketLicsym.STRATEGY)
							.withStrategyGroup(StrategyGroup.OPTION)
							.withMaturity(maturity)
							.build(), false);

					updateBroadcast(selInst, new DictionarySubscriptionInfoBuilder()
							.withInstrument(selInst)
							.withMarketLicsym1(MarketLicsym.STRATEGY)
							.withMarketLicsym2(MarketLicsym.STRATEGY)
							.withStrategyGroup(StrategyGroup.VOLATILITY)
							.withMaturity(maturity)
							.build(), false);

					updateBroadcast(selInst, new DictionarySubscriptionInfoBuilder()
							.withInstrument(selInst)
							.withMarketLicsym1(MarketLicsym.STRATEGY)
							.withMarketLicsym2(MarketLicsym.STRATEGY)
							.withStrategyGroup(StrategyGroup.USER_DEFINED)
							.withMaturity(maturity)
							.build(), false);
				}

			try
			{
				Arrays.asList(symbols);

				List visibility = new ArrayList<>();

				for (InstrumentViewerRow row : (EventList<InstrumentViewerRow>) this.rows)
				{

					if (row.isHeader() || row instanceof DefaultInstrumentViewerRow)
					{
						continue;
					}
					for (String shortMaturity : symbols)
					{
						String[] maturityParts = shortMaturity.split(":");
						String shortM = maturityParts.length > 1 ? maturityParts[3] : null;
						String[] shortMaturities = row.getSuffixedCode().split("/");

						System.out.println("shortMaturity " + shortM);
						System.out.println("shortMaturities " + Arrays.toString(shortMaturities));

						if (Arrays.stream(shortMaturities)

								.anyMatch(shortM::equals))
							visibility.add(row.getOrder());

					}

				}

				// The same order can be collected more than once when several entries match one
				// row.
				this.tableModel.removeInstrumentRows(visibility);

			}
			catch (Exception ex)
			{
				LOG5.error("Error loading contract ", ex);
			}

			// The view is refreshed even when collecting or removing rows threw, since that
			// failure is only logged.
			refreshView();
		}
		else if (!Values.isNotEmpty(symbols))
		{
			resetEmptyState();
		}

	}

	@Override
	public final boolean isTradeTypeEnabled(TradeType type)
	{
		// This panel enables no trade type.
		return false;
	}

	@Override
	public final boolean isContractVisible(Contract contract)
	{

		// Visible only when the contract is non-null and not a future-legs strategy, a chain is
		// linked, the chain's exchange code equals the contract's leg name and its instrument code
		// equals the contract's, and, outside all-maturities mode, the chain's maturity list is
		// non-empty and contains the contract's leg code.
		if ((contract == null) || (contract.getContractInfo()
				.isFutureLegsStrategy())
				|| (this.model == null)
				|| (!Values.equalsNullSafe(this.model.getExchangeCode(), contract.getLegName()))
				|| (!Values.equalsNullSafe(this.model.getInstrumentCode(), contract.getContractInfo()
						.getInstrumentCode()))
				|| ((!this.filterPanel.getAllMaturities())
						&& ((!Values.isNotEmpty(this.model.clearPopulated()))
								|| (!Arrays.asList(this.model.clearPopulated())
										.contains(contract.getLegCode())))))
			return false;

		return true;
	}
}
