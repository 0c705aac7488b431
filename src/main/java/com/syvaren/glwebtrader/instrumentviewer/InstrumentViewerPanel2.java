/*
 * Abstract base for an instrument viewer panel: most table work is delegated to the
 * InstrumentViewerPanel in tableModel, and orders go through frontendContext, and neither field is
 * assigned in this class. Mouse releases reach the table through TableMouseReleaseAdapter, which
 * feeds the tradeHandler and popupHandler fields. The trade path ends in handleRowClick, which
 * turns the clicked column into a side, price and quantity and places an order. The selected
 * contract comes from getContractSource and the order account from getAccount, and both are
 * recomputed on every call, so listeners, actions and tasks that read them see the selection and
 * settings of that moment.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.TraderApp;
import app.ui.AppUtils;
import app.ui.CellValue;
import app.ui.ClearingExchange;
import app.ui.ConfigNode;
import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.ContractSelectionListener;
import app.ui.ContractSourceHolder;
import app.ui.Countable;
import app.ui.DataSource2;
import app.ui.OrderTicketLog;
import app.ui.OrderTicketPanel;
import app.ui.Config;
import app.ui.UiResources;
import app.ui.Values;
import app.ui.VisibleColumnModel;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.ColourPreset;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.frontend.BuyAction;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.FullDetailsAction;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.OrderSubmitter;
import com.obvevex.ostp.frontend.SellAction;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;
import com.obvevex.ostp.frontend.ViewerSettingsSource;

import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class InstrumentViewerPanel2 extends JPanel
		implements Countable, DataSource2, ContractSourceHolder {

	private static final long serialVersionUID = 1L;
	static final Logger LOG = LoggerFactory.getLogger(InstrumentViewerPanel2.class);
	/**
	 * Table wrapper that nearly every method delegates to; getContractSource is the only method
	 * that checks it for null.
	 */
	protected InstrumentViewerPanel tableModel;
	protected MarketWatchPanel2 frontendContext;

	private ClearingExchange account;

	/**
	 * Package-private so TableMouseReleaseAdapter can pass each release to tradeHandler with a
	 * DoubleClickTradeTask and to popupHandler with a PilotMarketMapTask.
	 */
	final ClickFilter tradeHandler = new ClickFilter();
	final SingleClickHandler popupHandler = new SingleClickHandler();

	public abstract void setLoading(boolean isLoading);

	public abstract boolean handleCellPress(Contract c, Point p, boolean hasOTD);

	public abstract void updateRows(Contract[] rows, int type, boolean force, boolean status, String[] rowNames);

	public abstract boolean containsContract(GLContract contract);

	public abstract void setRows(Contract[] rows);

	public abstract ColourPreset getRowSettingsSnapshot();

	public abstract void applyIndividualSettings(InstrumentViewerIndividualSettings iwiSettings);

	public abstract List getRowList();

	public abstract void refreshView();

	public abstract JPanel getPanel();

	public abstract void resetView();

	public final InstrumentViewerPanel getViewerPanel() {
		return this.tableModel;
	}

	public void refreshTable() {
		this.tableModel.refreshExpansion();
	}

	public void resetSort() {
		this.tableModel.setCollapsed(false);
	}

	public void setMaxRows(int maxRows) {
		this.tableModel.setRowHeightDelta(maxRows);
	}

	public JTable getTable() {
		return this.tableModel.getTable();
	}

	/**
	 * Each call adds one more adapter to the table, so calling it twice makes every release reach
	 * both handlers twice.
	 */
	public void addTableMouseListener() {
		JTable table = this.getTable();
		table.addMouseListener(new TableMouseReleaseAdapter(this, table));
	}

	/**
	 * Tell context holder to track this tables sources.
	 */
	public void addSelectionRenderer(boolean allowTrade) {
		JTable table = this.getTable();
		// The provider builds its selection value from this panel's contract source and account
		// each time the sort model asks for one.
		ContextHolder.getContext().getSortModel().attachListeners(new SelectionTableProvider(this, table, allowTrade));
	}

	public final OrderSubmitter getTradingContext() {
		return this.frontendContext.getFrontendPositions();
	}

	public void reloadData() {
		this.tableModel.updateRowHeights();
	}

	public void refreshFilters() {
		this.tableModel.refreshFilters();
	}

	public final MarketWatchPanel2 getContext() {
		return this.frontendContext;
	}

	public InstrumentViewerRowSettings getContractSettings(GLContract cRole) {
		return this.tableModel.getSettingsFor(cRole);
	}

	public InstrumentViewerRowSettings getSettingsRange(GLContract cRole, GLContract cRole1) {
		return this.tableModel.findSettings(cRole, cRole1);
	}

	public void putContractSettings(GLContract curCRole, InstrumentViewerRowSettings ivSettings) {
		this.tableModel.putSettings(curCRole, ivSettings);
	}

	public InstrumentRow getRow(int row) {
		return this.tableModel.getRow(row);
	}

	public ContractRow getContractRow(GLContract contract) {
		return this.tableModel.findInstrumentRow(contract);
	}

	public void selectRows(Integer[] toRemove) {
		this.tableModel.removeRowsAt(toRemove);
	}

	public void selectContracts(GLContract[] contracts) {
		this.tableModel.setContracts(contracts);
	}

	public void handleMessage(String data) {
	}

	public boolean isMultiSelect() {
		return false;
	}

	public boolean isSortable() {
		return false;
	}

	public GLContract[] getSelectedContracts() {
		return this.tableModel.getContracts();
	}

	public void saveState() {
		this.tableModel.refreshContracts();
	}

	public boolean isEditable() {
		return false;
	}

	public void setAutoResizeColumns(boolean autoResize) {
		JTable table = this.getTable();
		// No-op while getTable returns null.
		if (table != null) {
			table.setAutoResizeMode(autoResize ? JTable.AUTO_RESIZE_ALL_COLUMNS
					: JTable.AUTO_RESIZE_OFF);
		}
	}

	/**
	 * Handles a click on a table cell and returns whether it was consumed. Visible or header rows
	 * never trade, and data rows trade only for the listed price and volume columns. For example,
	 * a click on the Bid column of an editable row takes the implied ask cell text as the price,
	 * with side sell. With allowTrade false, the same click returns true but places nothing.
	 */
	protected boolean handleRowClick(MouseEvent e, boolean allowTrade) {
		OrderTicketLog.logMouseClick(e, "checkShowKOE [4]", this.frontendContext.getWindowTitle(), this.getTraderName(), this.getContractSource());

		JTable table = this.getTable();
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0) {
			return false;
		}
		String columnName = table.getColumnName(table.columnAtPoint(e.getPoint()));
		InstrumentViewerRow model = (InstrumentViewerRow) ((EventTableModel) table.getModel()).getElementAt(row);
		// The row's quotes reach it through the table's refresh, not through its price listener:
		// whether it has prices is renewed here, as the hide-empty filter renews it.
		model.refreshRow();
		boolean checkKOE = true;
		boolean fromQuote = false;

		// A double-click on a LabelRow offers a rename. A cancelled dialog returns null and keeps
		// the old label, and the row is still reported as handled.
		if (model.isVisible() || model.isHeader()) {
			if ((e.getClickCount() == 2) && (model instanceof LabelRow)) {
				LabelRow label = (LabelRow) model;
				Object obj = JOptionPane.showInputDialog(this, "Enter Name", "Rename Separator", JOptionPane.PLAIN_MESSAGE, null, null, label.getLabel());
				if (obj != null) {
					label.setText(obj.toString());
				}
				table.repaint();
			}
			return checkKOE;
		} else if (!AppUtils.isInstrumentClick(e) || model.isDefaultVisible()) {
			return false;
		} else {
			// Get side from the column name.
			BuySell side = BuySell.BS_NONE;
			// Defaults kept when the row is not editable: an empty price and zero lots, which
			// resolveQuantity may replace.
			String price = "";
			int lots = 0;
			// Bid-side columns sell and ask-side columns buy. Only these six bid and ask branches
			// set fromQuote, which opens the quick-order path below.
			if (columnName.equals("Bid")) {
				side = BuySell.BS_SELL;
				if (model.isEditable()) {
					price = model.getImpliedAskCell().getText();
					fromQuote = true;
				}
			} else if (columnName.equals("Average Bid")) {
				side = BuySell.BS_SELL;
				if (model.isEditable()) {
					price = model.getSessionCell().getText();
					fromQuote = true;
				}
			} else if (columnName.equals("BVol") || columnName.equals("CBVol")) {
				side = BuySell.BS_SELL;
				if (model.isEditable()) {
					price = model.getImpliedAskCell().getText();
					lots = model.getAskQuantity();
					fromQuote = true;
				}
			} else if (columnName.equals("Ask")) {
				side = BuySell.BS_BUY;
				if (model.isEditable()) {
					price = model.getPriceCell().getText();
					fromQuote = true;
				}
			} else if (columnName.equals("Average Ask")) {
				side = BuySell.BS_BUY;
				if (model.isEditable()) {
					price = model.getMarketCell().getText();
					fromQuote = true;
				}
			} else if (columnName.equals("AVol") || columnName.equals("CAVol")) {
				side = BuySell.BS_BUY;
				if (model.isEditable()) {
					price = model.getPriceCell().getText();
					lots = model.getAskCount();
					fromQuote = true;
				}
			} else if (columnName.equals("Last")) {
				// From here on, columns carry no side and never set fromQuote, so they always take
				// the ticket path with a resolved quantity.
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					price = model.getSettlementCell().getText();
				}
			} else if (columnName.equals("Last Vol")) {
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					price = model.getSettlementCell().getText();
					lots = model.getTotalVolume();
				}
			} else if (columnName.equals("Day Vol")) {
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					lots = model.getOpenInterest();
				}
			} else if (columnName.equals("High")) {
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					price = CellValue.textOf(model.getStrikeCell());
				}
			} else if (columnName.equals("Low")) {
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					price = CellValue.textOf(model.getExpiryCell());
				}
			} else if (columnName.equals("Stlmnt")) {
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					price = model.getRiskCell().getText();
				}
			} else if (columnName.equals("Prev. Stlmnt")) {
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					price = model.getCommentCell().getText();
				}
			} else if (columnName.equals("Open")) {
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					price = CellValue.textOf(model.getDeltaCell());
				}
			} else if (columnName.equals("Close")) {
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					price = model.getAlertCell().getText();
				}
			} else if (columnName.equals("Val Price")) {
				side = BuySell.BS_NONE;
				if (model.isEditable()) {
					price = model.getHoverCell().getText();
				}
			} else {
				checkKOE = false;
			}
			if (checkKOE && allowTrade) {
				Contract c = model.getOrder();
				// The exchange prefix is stripped before the text is parsed against the row's
				// contract, and AppUtils may then flip the side for this click.
				Double value = Config.getPriceConverter().parseDouble(c, OrderTicketPanel.stripExchangePrefix(price));
				side = AppUtils.flipSideForClick(e, side);
				// Quick path: with the menu enabled and a quote column clicked, the menu setting
				// is passed as the quantity and no market-watch log entry is written. Otherwise
				// the quantity comes from resolveQuantity and the action is logged first.
				if (this.frontendContext.isMenuEnabled() && fromQuote) {
					this.frontendContext.getFrontendPositions().placeOrder(true, side, value, this.frontendContext.getMenuSetting(), c, this.getAccount());
				} else {
					int qty = this.resolveQuantity(lots);
					OrderTicketLog.logMarketWatchAction(this.frontendContext.getWindowTitle(), this.getTraderName(), side, value, qty, c);
					this.frontendContext.getFrontendPositions().placeOrder(false, side, value, qty, c, this.getAccount());
				}
			}
		}
		return checkKOE;
	}

	/**
	 * Lots from the clicked cell are kept unless they are zero while the menu setting is positive,
	 * or the viewer settings are customized. For example, lots 0 with menu 5 gives 5, lots 3 with
	 * menu 5 gives 3, and customized settings give the menu setting even when it is 0.
	 */
	public final int resolveQuantity(int lots) {
		int qty = lots;
		ViewerSettingsSource columnSettings = ContextHolder.getContext().getViewerSettingsSource();
		if (((qty == 0) && (this.frontendContext.getMenuSetting() > 0))
				|| (columnSettings.isCustomized())) {
			qty = this.frontendContext.getMenuSetting();
		}
		return qty;
	}

	public final String getTraderName() {
		return this.frontendContext.getTabTitle(this);
	}

	/**
	 * Scans the trader's default-preference rows for one whose exchange is the selected contract's
	 * leg name or *All, compared without case. A wildcard instrument row sets the result and keeps
	 * scanning, so a later wildcard row replaces an earlier one. A row naming the contract's code
	 * label returns at once. With no selected contract nothing matches and the result is null. For
	 * example, rows (*All, *All, A) then (X, C1, B) give B for leg X and code C1, and A for code
	 * C2.
	 */
	private ClearingExchange findAccountPreference() {
		ClearingExchange found = null;
		ConfigNode pref = ClientRegistry.getSessionInfo().getNode("trader");
		ConfigNode traderNode = pref.getChild("Trading Default Preferences");
		if (!traderNode.getChildren().isEmpty()) {
			for (ConfigNode col : (List<ConfigNode>) traderNode.getChildren()) {

				if (this.getContractSource() != null && (Values.equalsIgnoreCaseNullSafe((String) ConfigNode.resolveValue(col, "Exchange column", String.class, null), this.getContractSource().getLegName()) || Values.equalsIgnoreCaseNullSafe((String) ConfigNode.resolveValue(col, "Exchange column", String.class, null), "*All"))) {
					if (Values.equalsIgnoreCaseNullSafe((String) ConfigNode.resolveValue(col, "Instrument column", String.class, null), "*All")) {
						String account = (String) ConfigNode.resolveValue(col, "Account column", String.class, null);
						found = TraderApp.getInstance().findAccount(account);
						continue;

					} else if (Values.equalsIgnoreCaseNullSafe((String) ConfigNode.resolveValue(col, "Instrument column", String.class, null), this.getContractSource().getCodeLabel())) {
						String account = (String) ConfigNode.resolveValue(col, "Account column", String.class, null);
						found = TraderApp.getInstance().findAccount(account);
						return found;

					} else {
						continue;
					}
				}
			}
		}
		return found;
	}

	/**
	 * Order of precedence: a matching trading-default preference, then the account set on this
	 * panel, then the context's current columns.
	 */
	public ClearingExchange getAccount() {
		return this.findAccountPreference() != null ? this.findAccountPreference() : this.account == null ? ContextHolder.getContext().getCurrentColumns() : this.account;
	}

	/**
	 * Same fallback as getAccount, without consulting the trading-default preferences.
	 */
	public final ClearingExchange getAccountOrDefault() {
		return this.account == null ? ContextHolder.getContext().getCurrentColumns() : this.account;
	}

	public final String getAccountName() {
		// Reports an empty name while no account is set, not the name of the fallback account.
		return this.account == null ? "" : this.account.getName();
	}

	public final void setAccount(ClearingExchange cAccount) {
		this.account = cAccount;
	}

	@Override
	public Contract getContractSource() {
		Contract source = null;
		List<?> rows;
		if ((tableModel != null)
				&& Values.isNotEmpty(rows = tableModel.getSelectedRows())) {
			if ((rows.size() == 1) && (rows.get(0) != null)
					&& !((InstrumentViewerRow) rows.get(0)).isVisible()) {
				source = ((InstrumentViewerRow) rows.get(0)).getOrder();
			}
		}
		return source;
	}

	public final void registerFrontendListeners() {
		// Binds the buy, sell, details and dictionary keyboard actions to the table, and each
		// action is given this panel.
		JTable table = tableModel.getTable();
		ContextHolder.getContext().getFrameFactory().bindShortcuts(
				table,
				new KeyboardAction[]{
						new BuyAction(this, this, this),
						new SellAction(this, this, this),
						new FullDetailsAction(this, this, this),
						new ContractDetailsAction(this, this),
						new ViewInDictionaryAction(this, frontendContext)});
	}

	/**
	 * Turns each named column into a button column. Every column gets its own renderer and an
	 * editor whose RfqColumnAction is keyed by that column id, which has to match an id in the
	 * VisibleColumnModel. The array is checked by requireNonEmptyArray before any column is
	 * changed.
	 */
	public final void addColumns(String... columns) {
		AppUtils.requireNonEmptyArray(columns);
		for (String col : columns) {
			TextButtonRenderer renderer = new TextButtonRenderer();
			renderer.setMargin(UiResources.thinInsets);
			RfqColumnAction action = new RfqColumnAction(this, col);
			this.tableModel.getTable();
			ButtonCellEditor editor = new ButtonCellEditor(renderer,
					col, action);
			TableColumn tCol = ((VisibleColumnModel) this.tableModel.getTable()
					.getColumnModel()).getColumnById(col);
			tCol.setCellRenderer(renderer);
			tCol.setCellEditor(editor);
		}
	}

	/**
	 * Every call adds another SelectionChangeListener2, which notifies source once the selection
	 * settles.
	 */
	public void addSelectionListener(ContractSelectionListener source) {
		JTable table = this.getTable();
		table.getSelectionModel().addListSelectionListener(
				new SelectionChangeListener2(this, source));
	}

	@Override
	public final ClearingExchange getDataSource() {
		return this.getAccount();
	}

	@Override
	public final int count() {
		return this.frontendContext.getMenuSetting();
	}
}
