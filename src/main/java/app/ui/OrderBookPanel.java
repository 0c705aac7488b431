/*
 * Builds the body of an order book tab. It settles the tree viewer and column settings, and it
 * gets the row list from the book context's data source, either directly or through a background
 * LoadingPanel. It then wraps an OrderBookTable in a scroll pane with action-button columns, a
 * context menu, keyboard shortcuts and contract name preference bindings. The static
 * createTableSettings helpers turn a column order into per-column settings; the owning
 * OrderBookTab reads settings back through the getters, and dispose must run to stop loading and
 * destroy the table.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;
import com.obvevex.ostp.frontend.AmendAction;
import com.obvevex.ostp.frontend.AuditTrailAction;
import com.obvevex.ostp.frontend.BuyAction;
import com.obvevex.ostp.frontend.CancelAction;
import com.obvevex.ostp.frontend.ChildOrderAction;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.HoldReleaseAction;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.SellAction;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;

public final class OrderBookPanel extends JPanel {
   
	private static final long serialVersionUID = -292891833908599329L;

	private final OrderBookTable table;

    private final OrderTreeViewerSettings treeViewerSettings;

    private final OrderTreeRenderer treeModel;

    private final OrderBookPrefsPanel settingsLoader;

    private final OrderBookTabSettings tabSettings;

    private final JScrollPane scrollPane;

    private FastAmendPanel sorter;

    private FilterPanel2 filter;

    private final OrderBookTableFormat2 columnModel;

    private final OrderBookTab tab;

    private final ToggleModels rowSelectionHandler;

    private final FilterContext bookContext;

    private final OrderDataSource dataSource;

    private LoadingPanel loadingPanel;

    /**
     * Steps run in a fixed order: settings are resolved and stored before the renderer and table
     * read them, and the table is created before its columns, shortcuts and bindings are wired.
     */
    public OrderBookPanel(final FilterContext bookContext, final ClientSession2 server, final OrderBookTab tab) throws RemoteException {
        super(new BorderLayout());
        this.bookContext = bookContext;
        // The column format comes first because default table settings are sized from its column
        // count.
        final OrderBookTableFormat2 orderBookTableFormat2 = this.columnModel = new OrderBookTableFormat2();

        this.tabSettings = tab.getTabSettings();
        this.tab = tab;

        TableSettings tableSettings;

        // A tab without saved tree settings starts from the defaults.
        OrderTreeViewerSettings treeSettings = this.tabSettings.getOrderTreeViewerSettings();
        if (treeSettings == null) {
            treeSettings = OrderTreeViewerSettings.getDefaultSettings();
        }

        // Saved column settings are kept; without them, INBOX tabs get the fixed inbox column
        // order and every other tab type the default layout.
        if (treeSettings.getTableSettings() == null) {
            if (this.tabSettings.getOrderBookTabType() == OrderBookTabType.INBOX) {
                tableSettings = createInboxTableSettings(orderBookTableFormat2);
            } else {
                tableSettings = createDefaultTableSettings(orderBookTableFormat2);
            }
        } else {
            tableSettings = treeSettings.getTableSettings();
        }
        treeSettings.setTableSettings(tableSettings);
        // Height, width and show-all-selected are overwritten on every construction, whatever was
        // saved.
        treeSettings.setHeight(300);
        treeSettings.setWidth(1020);
        treeSettings.setShowAllSelected(true);

        this.tabSettings.setOrderTreeViewerSettings(treeSettings);

        // The renderer and the table both take their settings from the tab settings, after the
        // defaults and overrides above are applied.
        this.treeViewerSettings = this.tabSettings.getOrderTreeViewerSettings();
        this.rowSelectionHandler = new ToggleModels();
        this.treeModel = new OrderTreeRenderer(this.treeViewerSettings);

        AppUtils.requireNonNull(orderBookTableFormat2);

        this.dataSource = bookContext.createContent();
        EventList eventList;
        // Order book tabs read the events straight from the data source. Other tab types load in
        // the background, and the table gets the LoadingPanel's row list, which fills when the
        // load finishes.
        if (bookContext.getTabType().isOrderBook()) {
            eventList = this.dataSource.getEvents();
        } else {
            this.loadingPanel = new LoadingPanel(this, this.dataSource, "Loading Data ...");
            eventList = this.loadingPanel.loadRows();
        }

        this.table = new OrderBookTable(eventList, this.columnModel, this.treeModel, this.sorter, this.tabSettings.getOrderTreeViewerSettings(), server, this,
                this.tabSettings.getOrderBookTabType());

        final OrderBookTable table = this.table;
        // One renderer and one editor serve all five button columns; each column is found by its
        // ColumnType short name in the table's VisibleColumnModel.
        final ActionCellRenderer actionCellRenderer = new ActionCellRenderer(this.tabSettings.getOrderBookTabType());
        final ActionCellEditor actionCellEditor = new ActionCellEditor(table, actionCellRenderer);
        final TableColumn amendColumn = ((VisibleColumnModel) table.getColumnModel()).getColumnById(ColumnType.AMEND_BUTTON.getShortName());
        amendColumn.setCellRenderer(actionCellRenderer);
        amendColumn.setCellEditor(actionCellEditor);
        final TableColumn cancelColumn = ((VisibleColumnModel) table.getColumnModel()).getColumnById(ColumnType.CANCEL_BUTTON.getShortName());
        cancelColumn.setCellRenderer(actionCellRenderer);
        cancelColumn.setCellEditor(actionCellEditor);
        final TableColumn auditColumn = ((VisibleColumnModel) table.getColumnModel()).getColumnById(ColumnType.AUDIT_BUTTON.getShortName());
        auditColumn.setCellRenderer(actionCellRenderer);
        auditColumn.setCellEditor(actionCellEditor);
        final TableColumn releaseColumn = ((VisibleColumnModel) table.getColumnModel()).getColumnById(ColumnType.RELEASE_BUTTON.getShortName());
        releaseColumn.setCellRenderer(actionCellRenderer);
        releaseColumn.setCellEditor(actionCellEditor);
        final TableColumn allocateColumn = ((VisibleColumnModel) table.getColumnModel()).getColumnById(ColumnType.ALLOCATE_BUTTON.getShortName());
        allocateColumn.setCellRenderer(actionCellRenderer);
        allocateColumn.setCellEditor(actionCellEditor);
        actionCellRenderer.refresh();

        this.scrollPane = new JScrollPane(this.table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The listener sits on the scroll pane, not the table; PopupMouseListener only reacts when
        // the event source is a JScrollPane or JPanel.
        this.scrollPane.addMouseListener(new PopupMouseListener(server, this));
        // The viewport background follows the blotter colour, so empty space matches the
        // configured look.
        this.scrollPane.getViewport().setBackground(this.treeViewerSettings.getBlotterBackgroundColour());

        this.add(this.scrollPane, "Center");

        // Supplies the grid settings read by loadTreeViewerSettings and by the tab when saving.
        this.settingsLoader = new OrderBookPrefsPanel(this);

        // Enter and Shift+Enter are mapped to "none" in the
        // when-ancestor-of-focused map, so the table does not react to either.
        this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), "none");
        this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");

        // Buy, sell and child order shortcuts and the table's selection model are installed only
        // for order book tab types; the shortcuts bound next apply to every tab type.
        if (this.tabSettings.getOrderBookTabType().isOrderBook()) {
            ContextHolder.getContext().getFrameFactory().bindShortcuts(this.table, new KeyboardAction[] { new BuyAction(this.table, null),
                    new SellAction(this.table, null), new ChildOrderAction(this.table) });
            this.table.installSelectionModel();
        }

        ContextHolder.getContext().getFrameFactory().bindShortcuts(this.table,
                new KeyboardAction[] { new ContractDetailsAction(this.table, null), new ViewInDictionaryAction(this.table, null), new AuditTrailAction(this.table),
                        new CancelAction(this.table), new AmendAction(this.table), new HoldReleaseAction(this.table) });

        // Six contract name preferences under the trader session node are bound to the table, each
        // by its own key.
        final ConfigNode node = ClientRegistry.getSessionInfo().getNode("trader").getChild("Contract Name Preferences");
        FxSwingBinder.bindTableSelection(this.table, node, "description", false);
        FxSwingBinder.bindTableSelection(this.table, node, "maturity", false);
        FxSwingBinder.bindTableSelection(this.table, node, "strategy description", false);
        FxSwingBinder.bindTableSelection(this.table, node, "putcall", false);
        FxSwingBinder.bindTableSelection(this.table, node, "future", false);
        FxSwingBinder.bindTableSelection(this.table, node, "empty", false);
    }

    public final OrderDataSource getDataSource() {
        return this.dataSource;
    }

    public final FilterContext getBookContext() {
        return this.bookContext;
    }

    public final OrderBookTable getTable() {
        return this.table;
    }

    public static TableSettings createDefaultTableSettings(final OrderBookTableFormat2 colFormat) {
        // Passing null selects the default-layout branch of createTableSettings.
        return createTableSettings(null, colFormat);
    }

    public static TableSettings createTableSettings(final List<ColumnType> orderedColumnList, final OrderBookTableFormat2 colFormat) {
        // Builds one ColumnSettings per ColumnType, stored at the type's ordinal in an array sized
        // by the format's column count, so that count must cover every ColumnType ordinal. With a
        // non-empty list, listed columns are shown at their list position and every other column
        // is hidden and ordered after them in enum order. Otherwise the order follows the ordinal,
        // and a column is hidden unless it is default-visible.
        final ColumnSettings[] columnSettingsArray = new ColumnSettings[colFormat.getColumnCount()];

        if (Values.isNotEmpty(orderedColumnList)) {
            int orderCounter = orderedColumnList.size();

            for (final ColumnType type : ColumnType.values()) {
                final int colIndex = type.ordinal();

                if (orderedColumnList.contains(type)) {
                    // indexOf gives the listed position; a type listed twice takes its first
                    // position.
                    columnSettingsArray[colIndex] = new ColumnSettings(type.getDefaultSize(), orderedColumnList.indexOf(type), false, type.getShortName(), 0);
                } else {
                    // For a two-entry list, unlisted columns take orders 2, 3, 4 and so on as the
                    // enum is walked.
                    columnSettingsArray[colIndex] = new ColumnSettings(type.getDefaultSize(), orderCounter, true, type.getShortName(), 0);
                    ++orderCounter;
                }
            }
        } else {
            for (final ColumnType type : ColumnType.values()) {
                final int colIndex = type.ordinal();
                // The third argument is the hidden flag, true here for columns not visible by
                // default.
                columnSettingsArray[colIndex] = new ColumnSettings(type.getDefaultSize(), colIndex, !type.isDefaultVisible(), type.getShortName(), 0);
            }
        }

        return new TableSettings(columnSettingsArray);
    }

    public static TableSettings createInboxTableSettings(final OrderBookTableFormat2 colFormat) {
        // Twenty columns in display order; every other ColumnType ends up hidden after them.
        final List<ColumnType> order = new ArrayList<ColumnType>();
        order.add(ColumnType.ORDER);
        order.add(ColumnType.EVENT_TYPE);
        order.add(ColumnType.CLIENT_ORDER_ID);
        order.add(ColumnType.BUYSELL);
        order.add(ColumnType.VOLUME);
        order.add(ColumnType.EXCHANGE);
        order.add(ColumnType.CTYPE);
        order.add(ColumnType.INSTRUMENT);
        order.add(ColumnType.SHORT_MATURITY);
        order.add(ColumnType.STRIKE);
        order.add(ColumnType.TACTICS);
        order.add(ColumnType.MODALITY);
        order.add(ColumnType.VALIDITY);
        order.add(ColumnType.LIMIT);
        order.add(ColumnType.INSTITUTION);
        order.add(ColumnType.TR_ACCOUNT);
        order.add(ColumnType.ACCOUNT);
        order.add(ColumnType.TRADER);
        order.add(ColumnType.SPECIAL);
        order.add(ColumnType.CLIENT_STATUS);
        return createTableSettings(order, colFormat);
    }

    public final OrderTreeViewerSettings getTreeViewerSettings() {
        return this.treeViewerSettings;
    }

    public final OrderTreeViewerSettings loadTreeViewerSettings() {
        // Copies the prefs panel's current grid settings into the tree settings and returns that
        // same object, so callers see the live column state.
        this.treeViewerSettings.setTableSettings(this.settingsLoader.getGridHandler().getSettings());
        return this.treeViewerSettings;
    }

    public final void setSorter(final FastAmendPanel sorter) {
        // Only stores the reference; nothing here passes it on to the table that already exists.
        this.sorter = sorter;
    }

    public final FastAmendPanel getSorter() {
        return this.sorter;
    }

    public final void setFilter(final FilterPanel2 filter) {
        this.filter = filter;
    }

    public final FilterPanel2 getFilter() {
        return this.filter;
    }

    public final OrderBookPrefsPanel getSettingsLoader() {
        return this.settingsLoader;
    }

    public final OrderBookTabSettings getTabSettings() {
        return this.tabSettings;
    }

    public final OrderBookTab getTab() {
        return this.tab;
    }

    public final ToggleModels getRowSelectionHandler() {
        return this.rowSelectionHandler;
    }

    /**
     * Stops any background load first (only present for non-order-book sources), then destroys the
     * table, which stops its refresh.
     */
    public final void dispose() {
        if (this.loadingPanel != null) {
            this.loadingPanel.cancelLoading();
        }
        this.table.destroy();
    }
}
