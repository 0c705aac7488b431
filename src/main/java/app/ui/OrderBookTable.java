/*
 * Swing table of order holders built on FilterableTable and fed by a Glazed Lists EventList. The
 * constructor picks the filter from the tab type, wires popup and mouse handling, restores the
 * saved sort, wraps the default renderers, and subscribes to order updates. Updates about parent
 * or child orders mark a SelectionRestoreTimer pending, and the timer later re-sorts and restores
 * the selection. Pilot state lives in the PilotFilter, and applyPilotingMode moves the table
 * between following another table, driving others, or neither. The public selectedItems list is
 * kept by RowClickListener and RowKeyListener and read by getOrders. destroy undoes the timer,
 * subscription, exchange registration and model.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.OrderBookPilotingMode;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;
import com.obvevex.ostp.frontend.OrderHolder;
import com.obvevex.ostp.frontend.PilotingState;
import com.obvevex.ostp.swing.tree.FilteredTableModel;
import com.obvevex.ostp.swing.tree.TreeNode2;
import com.obvevex.ostp.swing.tree.TableHeaderSorter;

import io.reactivex.disposables.Disposable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public final class OrderBookTable extends FilterableTable
        implements OrderReceiver, OrderSource, SelectionListener4, StatusSource2, ContractSourceHolder, ClearingExchangeListener {
    private static final long serialVersionUID = 5617664264979604278L;
    private final CellStyler settingsProvider;
    private final FastAmendPanel filterProvider;
    private final OrderTreeViewerSettings settings;
    private final RefreshTimer refreshTimer;
    private final Disposable subscription;
    private final OrderBookPanel owner;
    /**
     * Click and key listeners maintain this list, so it can differ from the JTable selection.
     * RowKeyListener may replace the reference outright, so callers should not keep it.
     */
    public List<OrderHolder> selectedItems = new ArrayList<>();
    private final SelectionSource selectionSupplier;

    /**
     * Defaults to the ORDERBOOK tab type, so this table gets a PilotFilter and can be piloted.
     */
    public OrderBookTable(EventList<OrderHolder> holders, OrderBookTableFormat2 format, CellStyler provider, FastAmendPanel filterProvider,
            OrderTreeViewerSettings settings, ClientSession2 session, OrderBookPanel owner) {
        this(holders, format, provider, filterProvider, settings, session, owner, OrderBookTabType.ORDERBOOK);
    }

    public OrderBookTable(EventList<OrderHolder> holders, OrderBookTableFormat2 format, CellStyler provider,
            FastAmendPanel filterProvider, OrderTreeViewerSettings settings, ClientSession2 session, OrderBookPanel owner,
            OrderBookTabType type) {
        // Only order-book tabs get a PilotFilter; for other tabs getPilotFilter returns null, and
        // every pilot method below becomes a no-op.
        super(holders, type.isOrderBook() ? new PilotFilter() : new OrderFilter(), format, new int[]{0});

        this.settings = settings;
        this.filterProvider = filterProvider;
        this.settingsProvider = provider;
        this.owner = owner;

        // Without both a session and an owner, no popup provider or editor trigger is installed.
        if (session != null && owner != null) {
            PopupMenuProvider popupProvider;
            if (type.isArchive()) {
                popupProvider = new OrderPopupMenu(session, owner, this);
            } else if (type.isAuditTrail()) {
                popupProvider = new ArchivePopupMenu(session, owner, this);
            } else {
                // For tabs that are neither archive nor audit trail, one handler serves both as
                // the mouse listener and as the popup provider.
                OrderBookMouseHandler handler = new OrderBookMouseHandler(this, session, owner);
                this.addMouseListener(handler);
                popupProvider = handler;
            }
            installEditorTrigger(this, popupProvider);
        }

        this.getTableHeader().setOpaque(false);
        // Columns keep their own widths and the table scrolls
        // horizontally.
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        this.setCellSelectionEnabled(false);
        this.setRowSelectionAllowed(true);
        this.setColumnSelectionAllowed(false);
        this.setShowGrid(settings.isBlotterGridLinesEnabled());
        this.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // A saved sort spec takes precedence; otherwise the table sorts by the ORDER column's
        // ordinal.
        TableHeaderSorter headerSorter = getSorter();
        if (Values.isNotBlank(settings.getSortedColumn())) {
            headerSorter.setFromSpec(settings.getSortedColumn());
        } else {
            headerSorter.sortByColumn(ColumnType.ORDER.ordinal(), 0, true);
        }
        // This colours the columns present now; ColumnChangeListener repeats it for columns added
        // later.
        updateHeaderColors();

        this.getColumnModel().addColumnModelListener(new ColumnChangeListener(this));
        this.addMouseListener(new RowClickListener(this));
        this.addKeyListener(new RowKeyListener(this));

        this.setDragEnabled(true);
        this.setTransferHandler(new OrderTransferHandler(this, this));

        // The table registers for exchange events so it repaints when an exchange is added;
        // destroy removes the registration.
        ContextHolder.getContext().getExchangeRegistry().addListener(this);

        // The defaults for these five value classes are wrapped, so their cells get per-column
        // alignment from ColumnType.
        wrapRenderer(this, Object.class);
        wrapRenderer(this, Number.class);
        wrapRenderer(this, Double.class);
        wrapRenderer(this, Integer.class);
        wrapRenderer(this, TreeNode2.class);

        // The timer is created before the subscription because the update handler calls
        // markPending on it.
        refreshTimer = new SelectionRestoreTimer(this, 1000, false);
        // Updates from the shared table model are observed on the RxSchedulers scheduler, and the
        // handler is wrapped by safeConsumer. Updates that are not about a parent or child order
        // are dropped. The others only mark the timer, so a burst of updates leads to one refresh
        // on the timer rather than a re-sort for each event.
        subscription = ContextHolder.getContext().getTableModel().getUpdates()
                .ofType(OrderUpdateEvent2.class).observeOn(RxSchedulers.getScheduler()).subscribe(
                        EventHandlers.safeConsumer(this, updateEvent -> {
                            OrderNode node = ((OrderUpdateEvent2) updateEvent).getOrder();
                            if (OrderActions.isParentOrder(node) || OrderActions.isChildOrder(node)) {
                                this.refreshTimer.markPending();
                            }
                        }));
        refreshTimer.start();

        // applyPilotingMode registers and unregisters this adapter, so it must exist before that
        // method is called.
        selectionSupplier = new TableSelectionAdapter(this);
    }

    /**
     * In NO_PILOT the table leaves the registry and drops its pilot. In PILOTED the adapter's
     * listeners are detached and this table listens, so onChange anchors it, and orderMode is
     * applied. In PILOTING the table stops listening, clears its own pilot and attaches the
     * adapter, so its selection drives other tables. Any other mode throws.
     */
    public final void applyPilotingMode(OrderBookPilotingMode pilotMode, PilotMode orderMode) {
        TableListenerRegistry registry = ContextHolder.getContext().getFilterModel();
        switch (pilotMode) {
            case NO_PILOT:
                registry.unregister(selectionSupplier, this);
                clearPilot();
                break;
            case PILOTED:
                registry.detachListeners(selectionSupplier);
                registry.addListener(this);
                setPilotMode(orderMode);
                break;
            case PILOTING:
                registry.removeListener(this);
                clearPilot();
                registry.attachListeners(selectionSupplier);
                break;
            default:
                throw new IllegalArgumentException("Not supported mode: " + pilotMode);
        }
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int vColIndex) {
        // Row -1 means no row, and it is never editable whatever the superclass says.
        return !(rowIndex == -1) && super.isCellEditable(rowIndex, vColIndex);
    }

    @Override
    public final void setShowGrid(boolean boolean1) {
        super.setShowGrid(boolean1);
        // The grid gets a 1x1 spacing so its lines have room to show; with the grid off the
        // spacing is 0x0 and cells touch.
        setIntercellSpacing(boolean1 ? new Dimension(1, 1) : new Dimension(0, 0));
    }

    /**
     * Renderers that are already StyledCellRenderer are left alone, so calling this twice does not
     * nest wrappers.
     */
    private void wrapRenderer(JTable table, Class<?> clazz) {
        TableCellRenderer renderer = table.getDefaultRenderer(clazz);
        if (!(renderer instanceof StyledCellRenderer)) {
            table.setDefaultRenderer(clazz, new ColumnAlignmentRenderer(this, renderer, settingsProvider));
        }
    }

    public final OrderFilter getOrderFilter() {
        return (OrderFilter) filterEditor2;
    }

    /**
     * The client order part of the table's filter, driven by the client filter bar.
     */
    public final ClientFilterActions getFilterActions() {
        return getOrderFilter().getFilterActions();
    }

    /**
     * Returns null for non-order-book tabs, which the pilot methods treat as "not pilotable".
     */
    private PilotFilter getPilotFilter() {
        return (this.getOrderFilter() instanceof PilotFilter) ? (PilotFilter) this.getOrderFilter() : null;
    }

    /**
     * Assumes the model is a FilteredTableModel; getModel is overridden to return this same
     * object.
     */
    public final FilteredTableModel getFilteredModel() {
        return (FilteredTableModel) super.getModel();
    }

    @Override
    public final OrderHolder getSelectedHolder() {
        return (OrderHolder) super.getSelectedObject();
    }

    public final OrderHolder getHolderAt(int row) {
        return (OrderHolder) super.getObjectAt(row);
    }

    /**
     * The view column is converted to a model index before lookup, so the tooltip stays correct
     * after the user reorders columns. When there is no holder at the row, the result is null and
     * no tooltip is shown.
     */
    @Override
    public final String getToolTipText(MouseEvent event) {
        Point point = event.getPoint();
        int row = this.rowAtPoint(point);
        int column = this.convertColumnIndexToModel(this.columnAtPoint(point));
        String text = null;
        OrderHolder status;
        if ((status = this.getHolderAt(row)) != null) {
            text = status.getColumnLabel(column);
        }
        return text;
    }

    /**
     * Does nothing when settings is null. A ColumnFilterRenderer gets all four colours, a plain
     * DefaultTableCellRenderer gets only the header background and foreground, and any other
     * header renderer, including null, is left unchanged.
     */
    public final void updateHeaderColors() {
        if (this.settings != null) {
            Color headerForegroundColor = this.settings.getHeaderForegroundColor();
            Color headerBackgroundColor = this.settings.getHeaderBackgroundColor();
            Color filterForegroundColor = this.settings.getFilterForegroundColor();
            Color filterBackgroundColor = this.settings.getFilterBackgroundColor();

            for (int i = 0; i < this.getColumnModel().getColumnCount(); ++i) {
                TableCellRenderer renderer = this.getColumnModel().getColumn(i).getHeaderRenderer();
                if (renderer instanceof ColumnFilterRenderer) {
                    ColumnFilterRenderer fr = (ColumnFilterRenderer) renderer;
                    fr.setColors(headerBackgroundColor, headerForegroundColor, filterForegroundColor, filterBackgroundColor);
                } else if (renderer instanceof DefaultTableCellRenderer) {
                    ((DefaultTableCellRenderer) renderer).setBackground(headerBackgroundColor);
                    ((DefaultTableCellRenderer) renderer).setForeground(headerForegroundColor);
                }
            }
        }
    }

    public final FastAmendPanel getFilterProvider() {
        return this.filterProvider;
    }

    /**
     * Returns null unless the selected holder is an OrderNode.
     */
    @Override
    public final Contract getContractSource() {
        Contract contract = null;
        OrderHolder holder = this.getSelectedHolder();
        if (holder instanceof OrderNode) {
            contract = holder.getOrder().getContractSource();
        }
        return contract;
    }

    /**
     * Drop target for orders; nothing happens without a selected row or with an empty array. If
     * every node matches the selected order, those whose client orders match open a bulk panel for
     * that leg. Otherwise only nodes[0] is used. A bulk parent takes it when validateBulkReparent
     * passes. A non-bulk parent takes it when validateReparent passes, and may first receive the
     * node's fills. In every other case the method returns without linking.
     */
    @Override
    public final void receive(OrderNode[] nodes) {
        OrderHolder holder = this.getSelectedHolder();
        if (holder != null && Values.isNotEmpty(nodes)) {
            OrderNode parent = this.getSelectedHolder().getOrder();
            if (OrderActions.allMatchOrder(nodes, parent)) {
                List<OrderNode> matched = new ArrayList<>();
                for (OrderNode node : nodes) {
                    if (OrderActions.clientOrdersMatch(node, parent, true)) {
                        matched.add(node);
                    }
                }

                if (Values.isNotEmpty(matched)) {
                    BulkOrderPanel.launchForLeg(matched, parent, this);
                }

            } else {
                OrderNode node = nodes[0];
                if (!parent.getOrderInfo().isBulkParent() || !OrderActions.validateBulkReparent(node, parent, true)) {
                    if (parent.getOrderInfo().isBulkParent() || !OrderActions.validateReparent(node, parent, true)) {
                        return;
                    }

                    // Fill copy runs only for a spread-leg parent when the user setting is on.
                    // Fills are grouped by GL contract for the node's global order id. Pass i
                    // collects fill i from every leg, re-tags each with the parent's global id and
                    // applies them together. For example, 2 legs with 3 fills each give 3
                    // applyFills calls of 2 fills each.
                    if (parent.getContractSource().isSpreadLeg() && UserSettings.getInstance().SEND_FILLS_PARENT_STRATEGY_ORDER) {
                        OrderInfo info = node.getOrderInfo();
                        Map<?, List<FillInfo>> fillsForStrategy = ContextHolder.getContext().getTableModel().getPrimaryQuote()
                                    .groupByGlContract(info.getGlobalSLEOrderId());

                        LegInfo[] legs = info.getLegInfo();
                        // The fill count comes from the first leg alone, and with no legs it is 0,
                        // so the loop does not run.
                        int totalFillsPerLeg = legs.length <= 0 ? 0
                                : Values.collectionSize(getFillsForLeg(fillsForStrategy, legs[0]));

                        for (int i = 0; i < totalFillsPerLeg; i++) {
                            final int fillIndex = i;
                            Function<LegInfo, FillInfo> mapper = legInfo -> {
                                List<FillInfo> leg = getFillsForLeg(fillsForStrategy, legInfo);
                                FillInfo fillInfo = leg.get(fillIndex);
                                fillInfo.setGlobalSLEOrderId(parent.getOrderInfo().getGlobalSLEOrderId());
                                return fillInfo;
                            };

                            ContextHolder.getContext().applyFills(parent, Arrays.stream(legs).map(mapper).toArray(FillInfo[]::new));
                        }
                    }
                }
                linkLegs(node, parent);
            }
        }
    }

    /**
     * A leg with no fills for its GL contract yields an empty list rather than null.
     */
    private static List<FillInfo> getFillsForLeg(Map<?, List<FillInfo>> fillsForStrategy, LegInfo legInfo) {
        return fillsForStrategy.getOrDefault(legInfo.getGLContract(), Collections.emptyList());
    }

    private static void linkLegs(OrderNode node, OrderNode parent) {
        OrderActions.attachToParent(node, parent.getLabel());
    }

    /**
     * Built from the tracked selectedItems, not from the JTable's current selection.
     */
    @Override
    public final OrderNode[] getOrders() {
        List<OrderNode> list = OrderBookTable.toOrderNodes(selectedItems);
        return list.toArray(new OrderNode[toOrderNodes(selectedItems).size()]);
    }

    @Override
    public final void onExchangeAdded(ClearingExchange exchange) {
        this.repaint();
    }

    @Override
    public final void onExchangeRemoved(ClearingExchange exchange) {
        // nop
    }

    @Override
    public final boolean isOrderIdColumn(int col) {
        return ColumnType.getByIndex(col) == ColumnType.SLE_ORDER_ID;
    }

    /**
     * Tears down in this order: the superclass, then the timer, the Rx subscription and the
     * exchange registration, so no late update or repaint reaches a disposed model. The filtered
     * model and its source list are disposed last.
     */
    public final void destroy() {
        super.dispose();
        this.refreshTimer.stop();
        RxSchedulers.dispose(this.subscription);
        ContextHolder.getContext().getExchangeRegistry().removeListener(this);
        this.getFilteredModel().dispose();
        this.getFilteredModel().getSourceList().dispose();
    }

    /**
     * More than one selected row counts as multi-selection; no selection or one row does not.
     */
    @Override
    public final boolean isMultiSelection() {
        return Values.arrayLength(this.getSelectedRows()) > 1;
    }

    public final List<OrderNode> getSelectedOrders() {
        return toOrderNodes(this.getSelectedItems());
    }

    /**
     * A null list gives null, and holders for which OrderNode.fromNode returns null are skipped,
     * so the result can be shorter than the input.
     */
    public final static List<OrderNode> toOrderNodes(List<OrderHolder> holderItems) {
        if (holderItems == null) {
            return null;
        }
        List<OrderNode> list = new ArrayList<>();
        for (OrderHolder node : holderItems) {
            OrderNode orderStatus;
            if ((orderStatus = OrderNode.fromNode(node)) != null) {
                list.add(orderStatus);
            }
        }
        return list;
    }

    /**
     * Returns a new list each call, so changing it does not change the table's selection.
     */
    public final List<OrderHolder> getSelectedItems() {
        List<OrderHolder> holderList = this.getSelectedObjects();
        List<OrderHolder> selectedItems = new ArrayList<>();
        for (OrderHolder item : holderList) {
            selectedItems.add(item);
        }
        return selectedItems;
    }

    /**
     * Called through the filter registry while this table is PILOTED; the pilot row is set later
     * on the Swing event thread.
     */
    @Override
    public final void onChange(ValueProvider2 provider) {
        SwingUtilities.invokeLater(() -> setPilotRow((OrderHolder) provider.getValue()));
    }

    /**
     * Applies the mode, then re-evaluates the current anchor so that ORDER mode can check a
     * strategy anchor.
     */
    public final void setPilotMode(PilotMode pilotMode) {
        PilotFilter filter = getPilotFilter();
        if (filter != null) {
            filter.setPilotMode(pilotMode);
            selectPilotNode(pilotMode, filter.getPilotAnchor());
        }
    }

    /**
     * Needs both a PilotFilter and an owner. It turns on child-algo display in the owner's filter
     * before anchoring the table.
     */
    public final void setPilotRow(OrderHolder holder) {
        PilotFilter filter = getPilotFilter();
        if (filter != null && owner != null) {
            owner.getFilter().selectChildAlgo(true);
            filter.setPilotAnchor(holder);
            selectPilotNode(filter.getPilotMode(), holder);
        }
    }

    /**
     * Only in ORDER mode is a non-null strategy-order anchor checked, and only if it is not
     * already checked; every other case changes nothing.
     */
    private void selectPilotNode(PilotMode pilotMode, OrderHolder holder) {
        TreeNode2 treeNode = holder;
        if (pilotMode == PilotMode.ORDER && treeNode != null && OrderActions.isStrategyOrder((OrderHolder) treeNode)
                && !isChecked(treeNode)) {
            setChecked(treeNode, true);
        }
    }

    public final OrderHolder getPilotRow() {
        PilotFilter filter = getPilotFilter();
        return filter == null ? null : filter.getPilotAnchor();
    }

    /**
     * The pilot mode and anchor this table follows, or null when it is not piloted.
     */
    public final PilotingState getPilotingState() {
        // Returns a new snapshot; later pilot changes do not alter it.
        PilotFilter filter = getPilotFilter();
        return filter == null ? null : new PilotingState(filter.getPilotMode(), filter.getPilotAnchor());
    }

    /**
     * Makes this table follow the given pilot mode and anchor.
     */
    public final void setPilotingState(PilotingState state) {
        // The mode is set before the row so that selectPilotNode, run from setPilotRow, sees the
        // new mode. A null state throws NullPointerException.
        setPilotMode(state.getPilotMode());
        setPilotRow(state.getPilotAnchor());
    }

    private void clearPilot() {
        PilotFilter filter = getPilotFilter();
        if (filter != null) {
            filter.clearPilot();
        }
    }

    /**
     * Same source as getOrders, returned as a list.
     */
    public final List<OrderNode> getSelectedItemList() {
        return OrderBookTable.toOrderNodes(this.selectedItems);
    }

    @Override
    public final TableModel getModel() {
        return getFilteredModel();
    }

}
