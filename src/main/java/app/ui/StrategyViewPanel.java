/*
 * Shows a strategy spread matrix for the chosen exchange and instrument, with Hide Volumes, RTS
 * and Max Grid Size controls along the bottom. Exchange changes, loading and maturity population
 * call refreshMatrix. refreshMatrix clears the old matrix and its subscriptions, builds a new one
 * through createMatrix, places and activates it, and re-enables the controls. The package-visible
 * fields are shared with the control listeners. While updatesEnabled is false, those listeners and
 * the exchange, instrument and loading hooks ignore events. setContext must supply a font chooser
 * before a matrix is shown, because showing and clearing a matrix call it.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.ColourPreset;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.StrategyViewSettings;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.slf4j.LoggerFactory;

public class StrategyViewPanel extends
		com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel implements
		FontListener2 {
	private static final long serialVersionUID = 1L;
	/**
	 * Supplies the future maturities that createMatrix lays out.
	 */
	private StaticDataService staticData;
	/**
	 * Null while no matrix is shown; only showMatrix and clearMatrix replace it.
	 */
	protected StrategyMatrix matrix;
	JTextField gridSizeField;
	private JCheckBox rtsCheckBox;
	protected JCheckBox hideVolumesCheckBox;
	final UserSettings userSettings;
	/**
	 * Starts at 10, or at the settings maximum if that is lower. A value from a settings object
	 * replaces it in the constructor.
	 */
	int maxGridSize = Math.min(10,
			UserSettings.getInstance().STRATEGY_MATRIX_GRID_MAX);
	/**
	 * Turned off around text changes made from code, so the grid size listeners do not treat them
	 * as user input.
	 */
	boolean updatesEnabled = true;
	final com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2 viewHost;
	/**
	 * Font chooser given by setContext. showMatrix and clearMatrix register and unregister this
	 * panel with it.
	 */
	private FontChooserPanel context;
	private Font font;
	/**
	 * Last height passed to setMaxRows, reapplied to each newly shown matrix.
	 */
	private int rowHeight;

	static {
		LoggerFactory.getLogger(StrategyViewPanel.class);
	}

	@Override
	public final void onExchangeChangedHook() {

	}

	@Override
	public final void onInstrumentsLoaded() {

	}

	@Override
	protected final void onReset() {

	}

	@Override
	public final String getTitleText() {
		return null;
	}

	@Override
	protected final Map getExpiryMap() {
		return null;
	}

	@Override
	protected final MarketLicsym getLicsym() {
		return MarketLicsym.FUTURE;
	}

	@Override
	protected final void initModels() {

	}

	/**
	 * The matrix table is built by refreshMatrix once an exchange and an instrument are chosen.
	 */
	@Override
	protected final void initTables() {

	}

	/**
	 * Only calendar and carry trade types are enabled; null gives false.
	 */
	@Override
	public final boolean isTradeTypeEnabled(TradeType tradeType) {
		if (tradeType != null) {
			if (tradeType.equals(TradeType.TT_CALENDAR)
					|| tradeType.equals(TradeType.TT_CARRY)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Create an instance configured using the supplied settings object.
	 */
	public StrategyViewPanel(
			com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2 viewHost2,
			StrategyViewSettings inp) {
		super(viewHost2);
		userSettings = UserSettings.getInstance();
		staticData = StaticDataProviderHolder.getInstance();
		this.viewHost = viewHost2;
		/* controls panel */
		JPanel controlsPanel = UiResources.createHorizontalPanel(true);

		rtsCheckBox = new JCheckBox("RTS");
		rtsCheckBox.addActionListener(new RtsActionListener(this));
		// Stays disabled until checkExchangeChange finds an instrument.
		rtsCheckBox.setEnabled(false);
		hideVolumesCheckBox = new JCheckBox("Hide Volumes");
		hideVolumesCheckBox.addActionListener(new HideVolumesActionListener(
				this));
		JLabel label = new JLabel("Max Grid Size");
		label.setFont(UiResources.headerFont);
		// Backs the field with a LimitedDocument built from the ten digits and a limit of 2.
		LimitedDocument lim = new LimitedDocument("0123456789", 2);

		gridSizeField = new JTextField(lim, String.valueOf(maxGridSize), 2);
		gridSizeField.setMaximumSize(new Dimension(50, 20));
		gridSizeField.setFont(UiResources.headerFont);
		// Losing focus and pressing Enter both run the same grid size check through
		// GridSizeFocusListener.
		gridSizeField.addFocusListener(new GridSizeFocusListener(this));
		gridSizeField.addActionListener(new GridSizeActionListener(this));

		controlsPanel.add(Box.createGlue());
		controlsPanel.add(hideVolumesCheckBox);
		controlsPanel.add(Box.createRigidArea(UiResources.gapTiny));
		controlsPanel.add(rtsCheckBox);
		controlsPanel.add(Box.createRigidArea(UiResources.gapTiny));
		controlsPanel.add(rtsCheckBox);
		controlsPanel.add(Box.createRigidArea(UiResources.gapTiny));
		controlsPanel.add(label);
		controlsPanel.add(Box.createRigidArea(UiResources.gapTiny));
		controlsPanel.add(gridSizeField);

		add(controlsPanel, BorderLayout.SOUTH);

		// Saved settings replace the defaults once the controls exist. The field text is set again
		// so it shows the restored size.
		if (inp != null) {
			maxGridSize = inp.getMaxGridSize();
			rtsCheckBox.setSelected(inp.isRtsChecked());
			hideVolumesCheckBox.setSelected(inp.isHideVolumeChecked());
			hideSerialBox.setSelected(inp.isHideSerialMonthsChecked());
			gridSizeField.setText(String.valueOf(maxGridSize));
		}
	}

	@Override
	protected final void checkExchangeChange() {
		if (updatesEnabled) {
			// The matrix is rebuilt after the base class handles the change. RTS is enabled only
			// once an instrument is known.
			super.checkExchangeChange();
			refreshMatrix();
			if (getInstrument() != null) {
				rtsCheckBox.setEnabled(true);
			}
		}
	}

	@Override
	protected final void checkInstrumentChange() {
		if (updatesEnabled) {
			super.checkInstrumentChange();
		}
	}

	/**
	 * Does nothing without a matrix. Otherwise it subscribes to strategy broadcasts for the
	 * instrument when an exchange and an instrument are set, then subscribes the matrix.
	 */
	@Override
	public final void refreshTable() {
		if (matrix != null) {
			if ((this.exchange != null) && (this.instrument != null)) {
				subscribeBroadcast(new com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder()
						.withInstrument(this.instrument)
						.withMarketLicsym1(MarketLicsym.STRATEGY)
						.withMarketLicsym2(MarketLicsym.STRATEGY)
						.withTradeType(TradeType.TT_CALENDAR).build(), true);
			}

			matrix.subscribe();
		}
	}

	/**
	 * Undoes refreshTable: it sends the same subscription with false, then the matrix
	 * unsubscribes.
	 */
	@Override
	public final void resetSort() {
		if (matrix != null) {
			/* unsubscribe from the dictionary for the old instrument */
			if ((this.exchange != null) && (this.instrument != null)) {
				subscribeBroadcast(new com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder()
						.withInstrument(this.instrument)
						.withMarketLicsym1(MarketLicsym.STRATEGY)
						.withMarketLicsym2(MarketLicsym.STRATEGY)
						.withTradeType(TradeType.TT_CALENDAR).build(), false);
			}

			matrix.unsubscribe();
		}
	}

	/**
	 * matrix is set before fontChanged so the chooser's font reaches the new matrix. setMaxRows
	 * then reapplies the stored row height.
	 */
	private void showMatrix(StrategyMatrix m) {
		if (m != null) {
			/* show new matrix */
			this.matrix = m;

			/* listen for font changes */
			context.addFontListener(this);

			/* set the font and row height */
			fontChanged(context.getCurrentFont());
			setMaxRows(rowHeight);
			setFont(font);

			add(m, BorderLayout.CENTER);

			validate();
			repaint();

			// Runs last because it acts only when matrix is set.
			addSelectionRenderer(true);
		}
	}

	@Override
	public final void addSelectionRenderer(boolean selectionState) {
		if (matrix != null) {
			JTable table = this.getTable();
			// Each call attaches a new SelectionEventFactory for the matrix table to the context's
			// sort model.
			ContextHolder
					.getContext()
					.getSortModel()
					.attachListeners(
							new SelectionEventFactory(this, table,
									selectionState));
		}
	}

	private void clearMatrix() {
		if (matrix != null) {
			/* stop listening for font changes */
			context.removeFontListener(this);

			/* unsubscribe all */
			resetSort();

			/* remove matrix from panel */
			remove(matrix);
			// Cleared only after resetSort, which skips its unsubscribes once matrix is null.
			matrix = null;

			validate();
			repaint();
		}
	}

	/**
	 * Toggles the selectors and every control together, so the user cannot change inputs while a
	 * matrix is being built.
	 */
	final void setControlsEnabled(boolean enabled) {
		/* exchange and instrument selectors */
		this.getExchangeCombo().setEnabled(enabled);
		this.getInstrumentCombo().setEnabled(enabled);

		rtsCheckBox.setEnabled(enabled);
		gridSizeField.setEnabled(enabled);
		hideVolumesCheckBox.setEnabled(enabled);
		hideSerialBox.setEnabled(enabled);
	}

	public final StrategyMatrix getMatrix() {
		return matrix;
	}

	/**
	 * Uses the exchange and the instrument selected in the combo. With either missing, or with no
	 * maturities, the panel is left without a matrix.
	 */
	final void refreshMatrix() {
		try {
			StrategyMatrix m = null;

			/* remove the current matrix */
			clearMatrix();

			setControlsEnabled(false);

			ExchangeInfo exchange = this.getExchange();
			SLCInstrumentInfo instrument = (SLCInstrumentInfo) getInstrumentCombo()
					.getSelectedItem();
			if ((exchange != null) && (instrument != null)) {
				/* create matrix */
				m = createMatrix(exchange, instrument);

				/* show matrix */
				if (m != null) {
					showMatrix(m);

					if (matrix != null) {
						matrix.activate();
						setControlsEnabled(true);

						// Broadcasts are subscribed at once only when auto-unsubscribe is off or
						// the host shows a minimal GUI.
						if ((!UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE)
								|| viewHost.isMinimalGui()) {
							this.refreshTable();
						}
					}
				}
			}
		} finally {
			// Runs on every exit, including an exception or a missing matrix, so the controls end
			// up enabled.
			setControlsEnabled(true);
		}
	}

	/**
	 * Clears the matrix and disables the controls now. Loading is left to an ExchangeLoadTask
	 * queued with the current exchange and instrument and all set to true.
	 */
	@Override
	protected final void reloadInstruments() {
		boolean all = true;

		/* remove the current matrix */
		clearMatrix();
		setControlsEnabled(false);

		/* populate the model later on the event dispatch thread */
		ExchangeInfo exchange = this.getExchange();
		SLCInstrumentInfo instrument = this.getInstrument();
		SwingUtilities.invokeLater(new ExchangeLoadTask(this, exchange,
				instrument, all));
	}

	/**
	 * Returns null when static data gives no future maturities. Two named exchanges get a
	 * CarrySpreadTable, which takes no RTS flag; any other exchange gets a CalendarSpreadTable.
	 */
	final StrategyMatrix createMatrix(ExchangeInfo exchange,
			SLCInstrumentInfo instrument) {
		StrategyMatrix matrix = null;

		/* calculate the maturities to display */
		String[] maturities = staticData.getMaturitiesByType(instrument,
				SecurityType.FUTURE);

		if (Values.isNotEmpty(maturities)) {
			// With sortFlag set, maturities accepted by isSettlement or isValidMonth are dropped.
			// The rest are kept only when monthCodeIndex is -1 or a multiple of 3, so an index of
			// 3 is kept and an index of 4 is dropped.
			if (sortFlag) {
				Vector tempList = new Vector();

				/*
				 * keep only maturities that are not excluded
				 */
				for (int i = 0; i < maturities.length; i++) {
					String maturity = maturities[i];

					if (ContractUtil.isSettlement(maturity)
							|| ContractMonth.isValidMonth(maturity)) {
						continue;
					}

					int month = ContractUtil.monthCodeIndex(maturity);
					if ((month == -1) || (month % 3 == 0)) {
						tempList.addElement(maturity);
					}
				}

				/* copy temp list to array */
				maturities = new String[tempList.size()];
				tempList.copyInto(maturities);
			}

			/* limit the grid size to the maximum from the settings */
			int maxGridSize = this.maxGridSize;
			try {
				if (maxGridSize > userSettings.STRATEGY_MATRIX_GRID_MAX) {
					maxGridSize = userSettings.STRATEGY_MATRIX_GRID_MAX;
				}
			} catch (NumberFormatException e) {
				maxGridSize = userSettings.STRATEGY_MATRIX_GRID_MAX;
			}

			/* create the matrix */
			if (exchange.getExchange().equals("LME")
					|| exchange.getExchange().equals("COMEX"))
				matrix = new CarrySpreadTable(staticData, exchange, instrument,
						'F', maturities, maxGridSize,
						hideVolumesCheckBox.isSelected(), viewHost, this);
			else
				matrix = new CalendarSpreadTable(staticData, exchange,
						instrument, 'F', maturities,
						maxGridSize, rtsCheckBox.isSelected(),
						hideVolumesCheckBox.isSelected(), viewHost, this);
		}

		return matrix;
	}

	public final int getMaxGridSize() {
		return this.maxGridSize;
	}

	public final boolean isRtsSelected() {
		return rtsCheckBox.isSelected();
	}

	public final boolean isHideVolumesSelected() {
		return hideVolumesCheckBox.isSelected();
	}

	@Override
	public final void addTableMouseListener() {

	}

	@Override
	protected final void addViewerMouseListener() {

	}

	/**
	 * The sort flag is read from the hide serial box before refreshMatrix, so createMatrix filters
	 * maturities by it.
	 */
	@Override
	public final void setLoading(boolean all) {
		/* update member from supplied values */
		this.setSortFlag(isHideSerialSelected());

		/* load the matrix */
		if (updatesEnabled) {
			refreshMatrix();
		}
	}

	@Override
	public final void setMaturityFilter(String[] value) {

	}

	@Override
	public final void populateMaturities(ExchangeInfo exchangeInfo,
			SLCInstrumentInfo slcInstrumentInfo) {

		// Rebuilds the matrix, ignoring the arguments and updatesEnabled.
		refreshMatrix();
	}

	@Override
	protected final void buildSettingsPanel() {
		super.buildSettingsPanel();

		resizeSettingsPanel();
	}

	@Override
	public final JPanel getPanel() {
		return null;
	}

	/**
	 * Stores the chooser and applies its font, which reaches a matrix only if one is shown.
	 */
	public final void setContext(FontChooserPanel fontChooser2) {
		this.context = fontChooser2;
		if (context != null) {
			fontChanged(context.getFont());
		}
	}

	@Override
	public final void fontChanged(Font newFont) {
		font = newFont;

		if (matrix != null) {
			matrix.applyFont(font, context.isHeaderLocked());
		}
	}

	@Override
	public final ColourPreset getRowSettingsSnapshot() {
		return ColourPreset.STRATEGY;
	}

	@Override
	public final JTable getTable() {
		JTable table = null;

		if (matrix != null) {
			table = matrix.getMatrixTable();
		}

		return table;
	}

	@Override
	public final void setAutoResizeColumns(boolean enabled) {
	}

	/**
	 * The height is kept even without a matrix, so showMatrix can apply it later.
	 */
	@Override
	public final void setMaxRows(int height) {
		rowHeight = height;

		if (matrix != null) {
			matrix.setRowHeight(height);
		}
	}

	@Override
	public final void applyIndividualSettings(
			InstrumentViewerIndividualSettings newSettings) {
		// getTable gives null while no matrix is shown.
		AppUtils.applyTableSettings(this.getTable(),
				newSettings.getStrategyTableSettings(), false);
	}

	@Override
	public final void reloadData() {
		// Reapplies the stored font to the current matrix.
		fontChanged(font);
	}

	/**
	 * Fixes the settings panel width at 600 while keeping its preferred height.
	 */
	protected final void resizeSettingsPanel() {
		settingsPanel.setMaximumSize(new Dimension(600, settingsPanel
				.getPreferredSize().height));
		settingsPanel.setPreferredSize(new Dimension(600, settingsPanel
				.getPreferredSize().height));
	}

	@Override
	public final void refreshFilters() {
	}

	@Override
	public final InstrumentViewerRowSettings getContractSettings(
			GLContract contractLeg) {
		return null;
	}

	@Override
	public final InstrumentViewerRowSettings getSettingsRange(
			GLContract startContract, GLContract endContract) {
		return null;
	}

	@Override
	public final void putContractSettings(GLContract contractLeg,
			InstrumentViewerRowSettings rowSettings) {
	}

	@Override
	public final com.syvaren.glwebtrader.instrumentviewer.InstrumentRow getRow(int selectedRow) {
		return null;
	}

	@Override
	public final com.syvaren.glwebtrader.instrumentviewer.ContractRow getContractRow(GLContract contractLeg) {
		return null;

	}

	@Override
	public final void selectRows(Integer[] rowsToSelect) {
	}

	@Override
	public final void selectContracts(GLContract[] contractsToSelect) {
	}

	@Override
	public final GLContract[] getSelectedContracts() {
		return null;
	}

	@Override
	public final void saveState() {
	}

	@Override
	public final void addSelectionListener(
			ContractSelectionListener selectionListener) {
		// This view does not support contract selection listeners.
		throw new UnsupportedOperationException();
	}

	@Override
	protected final void onContractSubscribed(Contract cl) {
		if (matrix != null) {
			matrix.subscribeContract(cl);
		}
	}

	@Override
	public final boolean isContractVisible(Contract cl) {
		// True only when a matrix is shown and that matrix matches the contract.
		if ((matrix != null) && matrix.matchesContract(cl)) {
			return true;
		}

		return false;
	}

	@Override
	public final boolean addContract(Contract contractToAdd) {
		if (matrix != null) {
			// The caller must pass a ContractStrategy; any other Contract throws
			// ClassCastException.
			return matrix.addContract((ContractStrategy) contractToAdd);
		} else {
			return false;
		}
	}

	@Override
	public final void resetView() {
		if (matrix != null) {
			// Restarts the matrix's refresh timer.
			RefreshTimer t = matrix.getRefreshTimer();
			/* reset the timer */
			t.restart();
		}
	}
}
