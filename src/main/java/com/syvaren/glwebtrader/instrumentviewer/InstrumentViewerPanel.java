/*
 * Shows a market-depth view of instruments as a Swing table backed by Glazed Lists event lists,
 * and keeps those lists in step with adds, moves, removals, labels and filtering. Each instrument
 * becomes a block of 22 rows: 21 depth rows plus one aggregate row that owns them. The aggregate
 * row comes after the first depth row in compact depth style and after the tenth otherwise. Most
 * edits change the base `rows` list under its write lock, while the table model and `getRow` read
 * `sourceRows`, so a table position is first mapped to a row object and then to its index in
 * `rows`. Three stored matchers filter `sourceRows`, `groupedRows` and `hiddenRows`, and
 * `refreshFilters` reapplies them before recomputing row heights and selection spans. Price and
 * depth notifications only mark the refresh timer as pending, while subscription changes re-run
 * the filters.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.CellValue;
import app.ui.Contract;
import app.ui.ContractUtil;
import app.ui.DashedBorder;
import app.ui.EdtUtil;
import app.ui.InstrumentDropTarget;
import app.ui.InstrumentRowPair;
import app.ui.InstrumentRowPairSource;
import app.ui.InstrumentSeriesPair;
import app.ui.InstrumentTableModel;
import app.ui.InstrumentTransferHandler;
import app.ui.RefreshTimer;
import app.ui.Values;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.matchers.Matcher;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.frontend.OrderSubmitter;
import com.obvevex.ostp.swing.table.multicell.MultiSpanCellTable;
import com.obvevex.ostp.swing.table.multicell.SpanTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

import org.slf4j.LoggerFactory;

/**
 * Receives Observable notifications through `update`, where the argument string decides between a
 * deferred repaint and a filter refresh.
 */
public class InstrumentViewerPanel extends JPanel implements Observer {
    private static final long serialVersionUID = 1L;

    static {
        LoggerFactory.getLogger(InstrumentViewerPanel.class);
    }

    /**
     * Shared dashed border in dark gray with width argument 1 and a single dash length of 5; it
     * and `dashedOutline` differ only in which of the boolean flags is set.
     */
    static final DashedBorder dashedHighlight = new DashedBorder(Color.DARK_GRAY, 1, false, new float[]{5}, true, false, false, false, 0);

    static final DashedBorder dashedOutline = new DashedBorder(Color.DARK_GRAY, 1, false, new float[]{5}, false, false, true, false, 0);

    /**
     * Chosen once from the table format's type; `containsInstrument` and `getRowFor` delegate to
     * it.
     */
    final AbstractInstrumentRegistry rowBuilder;
    private MarketWatchPanel2 viewerContext;
    /**
     * Set to false by `setCollapsed` and to true by `refreshExpansion`; `isExpanded` reports it.
     */
    private boolean expanded;

    /**
     * Base list of every row. Inserts, moves and removals by contract change it under its own
     * write lock, and positions computed by `indexOfRow` are indexes into it.
     */
    private EventList rows;
    /**
     * Filtered with the group matcher; `setCollapsed` and `refreshExpansion` walk it to toggle row
     * state.
     */
    private FilterList groupedRows;
    /**
     * List that the table model and `getRow` use, so table row indexes are positions in this list.
     */
    FilterList sourceRows;
    /**
     * Filtered with the hidden matcher; `applyDepthFilter` resets the unpinned rows it contains.
     */
    private FilterList hiddenRows;
    /**
     * Span model for the multi-cell table; `repaintRows` clears it and rebuilds spans for each
     * selected row.
     */
    SpanTableModel multiCellModel;
    /**
     * The three matchers are kept after `setMatchers` so that `refreshFilters` can apply them
     * again without the caller supplying them.
     */
    private Matcher matcher;
    private Matcher groupMatcher;
    private Matcher hiddenMatcher;
    MultiSpanCellTable table;
    private JScrollPane scrollPane;
    /**
     * Model row indexes set by `setSelectedRows`; `getSelectedRowIndexes` converts them to view
     * indexes on each read.
     */
    final Set selectedRowIndexes = new HashSet();
    /**
     * Per-contract row settings keyed by GLContract, looked up when rows are built and dropped
     * when an unpinned row for that contract is removed.
     */
    private final Map rowSettings = new HashMap();
    InstrumentDropTarget dropTarget;
    /**
     * Written by `setRowHeightDelta`, which subtracts the previous value from the table's row
     * height.
     */
    int rowHeightDelta;

    private OrderSubmitter session;
    private GLContract[] contracts;
    /**
     * True only while `refreshExpansion` is toggling rows, so SUBSCRIPTION_CHANGE notifications
     * fired by those toggles do not refresh the filters halfway through.
     */
    private boolean refreshing;
    /**
     * True when the table format is a ValuedTableFormat.
     */
    boolean compactMode;
    /**
     * May be null; when present, each one is attached to every aggregate row this panel creates.
     */
    private Observer[] observers;
    private RefreshTimer refreshTimer;
    private final TableColumnModelListener columnListener;

    /**
     * Delegates with no observers; note that the delegate takes the format before the grouped and
     * hidden lists.
     */
    InstrumentViewerPanel(MarketWatchPanel2 panel2, EventList rows, FilterList sourceRows, FilterList groupedRows, FilterList hiddenRows, TableFormat format) {
        this(panel2, rows, sourceRows, format, groupedRows, hiddenRows, null);
    }

    InstrumentViewerPanel(MarketWatchPanel2 panel, EventList rows, FilterList sourceRows, TableFormat format, FilterList groupedRows, FilterList hiddenRows, Observer[] observers) {
        this.viewerContext = panel;
        this.sourceRows = sourceRows;
        this.rows = rows;
        // An InstrumentTableModel format gets a ContractKeyFilter registry, and any other format
        // gets a ContractFilter.
        this.rowBuilder = (format instanceof InstrumentTableModel ? new ContractKeyFilter() : new ContractFilter());

        // The listener is registered on the base list before any rows are added, so it sees every
        // later change.
        this.rows.addListEventListener(new ListChangeListener(this));
        panel.getFrontendInstruments();
        this.session = panel.getFrontendPositions();
        this.observers = observers;
        this.groupedRows = groupedRows;
        this.hiddenRows = hiddenRows;
        this.compactMode = format instanceof ValuedTableFormat;
        this.columnListener = new ColumnModelListener(this);
        // The model reads `sourceRows`, so table indexes match positions in that filtered list;
        // the format is passed for both format arguments.
        this.multiCellModel = new ColumnTextModel(this, this.sourceRows, format, format);

        this.scrollPane = new JScrollPane();

        // The scroll pane is created first because the table takes it as an argument; it is placed
        // in the viewport afterwards.
        this.table = new MulticellTable(this, this.multiCellModel, true, true, false, new int[0], this.scrollPane, format);

        // The timer is started at once with the user's refresh interval, so `update` can mark it
        // pending as soon as notifications arrive.
        this.refreshTimer = new RefreshTimer(this.table, UserSettings.getInstance().MARKET_WATCH_REFRESH_MILLIS, false);
        this.refreshTimer.start();
        // Must follow table creation, because `setColumnListening` does nothing while `table` is
        // null.
        this.setColumnListening(true);

        this.table.setSelectionBackground( Color.WHITE.darker());
        this.table.setSelectionForeground(Color.BLACK);

        this.scrollPane.setViewportView(this.table);

        this.setLayout(new BorderLayout(5, 5));
        this.add(this.scrollPane, BorderLayout.CENTER);
    }

    /**
     * Attaches or detaches `columnListener` on the table's current column model, and does nothing
     * when no table exists yet.
     */
    public final void setColumnListening(boolean listening) {
        if (this.table != null) {
            TableColumnModel columnModel = this.table.getColumnModel();
            if (listening)
                columnModel.addColumnModelListener(this.columnListener);
            else
                columnModel.removeColumnModelListener(this.columnListener);
        }
    }

    /**
     * Wires drag and drop to the given second-level panel through a new transfer handler and drop
     * target. With `applyRenderers` it installs highlight renderers for String and CellValue
     * cells.
     */
    public final void configureTable(InstrumentViewerPanel2 viewerPanel2, boolean applyRenderers) {
        this.table.setDragEnabled(true);
        this.table.setTransferHandler(new InstrumentTransferHandler(viewerPanel2));
        this.dropTarget = new InstrumentDropTarget(viewerPanel2);
        this.table.setDropTarget(this.dropTarget);
        this.table.setFillsViewportHeight(true);
        if (applyRenderers) {
            // `new String().getClass()` is String.class; each cell class gets its own
            // HighlightCellRenderer instance.
            this.table.setDefaultRenderer((new String()).getClass(), new HighlightCellRenderer(this));
            this.table.setDefaultRenderer((new CellValue()).getClass(), new HighlightCellRenderer(this));
        }
    }

    /**
     * Hands the arguments to a DeferredLegRefresh task queued on the event dispatch thread, so
     * this returns before anything is added.
     */
    public final void addInstrumentLater(Contract instrument, int index, boolean recreate) {
        EdtUtil.invokeLaterOnEdt(new DeferredLegRefresh(this, instrument, index, recreate));
    }

    /**
     * Clears the table's list under its write lock so that readers holding the read lock never see
     * a half-cleared list.
     */
    public final void clearRows() {
        this.sourceRows.getReadWriteLock().writeLock().lock();

        try {
            this.sourceRows.clear();
        } finally {
            this.sourceRows.getReadWriteLock().writeLock().unlock();
        }
    }

    /**
     * Builds one 22-row block for each position, pairing `first[i]` with `pair[i]`, and adds every
     * block to `sourceRows` in a single `addAll`. The loop count comes from `first` when
     * `Values.isNotEmpty` accepts it and from `pair` otherwise, so a non-empty `pair` needs at
     * least that many elements. Either side of a pair may be null when its array is empty.
     */
    public final void replaceInstruments(Contract[] first, Contract[] pair) {
        // The lock is taken before the `try`, so the `finally` releases only a lock that is
        // actually held.
        this.sourceRows.getReadWriteLock().writeLock().lock();
        List rows = new ArrayList();
        try {
            int count = Values.isNotEmpty(first) ? first.length : pair.length;

            for (int i = 0; i < count; ++i) {
                Contract firstInstrument = Values.isNotEmpty(first) ? first[i] : null;
                Contract secondInstrument = Values.isNotEmpty(pair) ? pair[i] : null;
                // The aggregate row for this pair; the depth rows built below are handed to it
                // through `applyRowPairs`.
                InstrumentSeriesPair instrument = new InstrumentSeriesPair(firstInstrument, secondInstrument, this, this.session, this.viewerContext.getFrontendOrders(), this.viewerContext.getIndividualSettings());
                if (this.observers != null) {
                    Observer[] observers = this.observers;
                    int length = this.observers.length;
                    for (int j = 0; j < length; ++j) {
                        Observer observer = observers[j];
                        instrument.addObserver(observer);
                    }
                }

                // Settings for the first contract take precedence over the second. When neither
                // contract has an entry, `applyRowSettings` receives null.
                InstrumentViewerRowSettings settings = null;
                if (firstInstrument != null)
                    settings = (InstrumentViewerRowSettings) this.rowSettings.get(firstInstrument.getGlContract());
                if (settings == null && secondInstrument != null)
                    settings = (InstrumentViewerRowSettings) this.rowSettings.get(secondInstrument.getGlContract());
                instrument.applyRowSettings(settings);
                if (!this.viewerContext.getIndividualSettings().isCompactDepthStyle()) {
                    // Non-compact layout: ten depth rows, then the aggregate row, then eleven
                    // more. The last argument runs from 1 to 10 for the first ten rows and from 2
                    // to 12 for the rest (rowIndex 10 gives 10 - 10 + 2 = 2, and rowIndex 20 gives
                    // 12). The boolean is true only for the first and last rows of the block.
                    InstrumentRowPair[] instrumentRows = new InstrumentRowPair[21];
                    int rowIndex;

                    for (rowIndex = 0; rowIndex < 10; ++rowIndex) {
                        instrumentRows[rowIndex] = new InstrumentRowPair(firstInstrument, secondInstrument, this.viewerContext.getFrontendOrders(), instrument, this.viewerContext.getIndividualSettings(), rowIndex == 0, rowIndex + 1);
                        rows.add(instrumentRows[rowIndex]);
                    }

                    rows.add(instrument);

                    // `rowIndex` is 10 here after the first loop, so this loop fills slots 10 to
                    // 20.
                    while (rowIndex < 21) {
                        instrumentRows[rowIndex] = new InstrumentRowPair(firstInstrument, secondInstrument, this.viewerContext.getFrontendOrders(), instrument, this.viewerContext.getIndividualSettings(), rowIndex == 20, rowIndex - 10 + 2);
                        rows.add(instrumentRows[rowIndex]);
                        ++rowIndex;
                    }

                    instrument.applyRowPairs(instrumentRows, this.viewerContext.getIndividualSettings().isCompactDepthStyle());
                } else {
                    // Compact layout: depth row 0, then the aggregate row, then depth rows 1 to 20
                    // with last arguments 2 to 21.
                    InstrumentRowPair[] instrumentRows = new InstrumentRowPair[21];
                    instrumentRows[0] = new InstrumentRowPair(firstInstrument, secondInstrument, this.viewerContext.getFrontendOrders(), instrument, this.viewerContext.getIndividualSettings(), true, 1);
                    rows.add(instrumentRows[0]);
                    rows.add(instrument);
                    int j = 1;

                    for (j = 1; j < 21; ++j) {
                        instrumentRows[j] = new InstrumentRowPair(firstInstrument, secondInstrument, this.viewerContext.getFrontendOrders(), instrument, this.viewerContext.getIndividualSettings(), j == 20, j + 1);
                        rows.add(instrumentRows[j]);
                    }

                    instrument.applyRowPairs(instrumentRows, this.viewerContext.getIndividualSettings().isCompactDepthStyle());
                }
            }
            // The batch is added only when at least one block was built, which avoids an empty
            // change event.
            if (Values.isNotEmpty(rows)) {
                this.sourceRows.addAll(rows);
            }
        } finally {
            this.sourceRows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * Callers such as `addInstrument` already hold this write lock, so this nested lock relies on
     * it being reentrant.
     */
    private void appendRow(InstrumentRow row) {
        this.rows.getReadWriteLock().writeLock().lock();

        try {
            this.rows.add(row);
        } finally {
            this.rows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * `index` is a position in the base `rows` list, not a table row.
     */
    private void insertRow(int index, InstrumentRow row) {
        this.rows.getReadWriteLock().writeLock().lock();

        try {
            this.rows.add(index, row);
        } finally {
            this.rows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * `rowIndex` is a table position in `sourceRows`; a value of -1 or one past the end appends
     * the new block at the end of `rows`. Otherwise the block goes in at the target row's base
     * index. When the target is a non-header viewer row, the loop below moves the position to the
     * start of the target instrument's block, so the new instrument lands before it.
     */
    public final void addInstrument(Contract instrument, int rowIndex, boolean selectAdded) {
        int index;
        if (rowIndex != -1 && rowIndex < this.sourceRows.size()) {
            InstrumentRow targetRow = this.getRow(rowIndex);
            index = indexOfRow(targetRow);
            if (!targetRow.isHeader() && targetRow instanceof InstrumentViewerRow) {
                GLContract fitlerTSI = ((InstrumentViewerRow) targetRow).getOrder().getGlContract();
                int log = 0;

                // only rows of other instruments advance the position
                for (InstrumentRow row : (EventList<InstrumentRow>) this.rows) {
                    InstrumentRow aggregateRow = row;
                    if (!aggregateRow.isHeader() && aggregateRow instanceof InstrumentViewerRow && Values.equalsNullSafe(((InstrumentViewerRow) aggregateRow).getOrder().getGlContract(), fitlerTSI)) {
                        index = log;
                        continue;
                    }
                    ++log;
                }
            }
        } else {
            index = -1;
        }

        // Decided once, so every row of the block uses the same mode.
        boolean insertAtIndex = index != -1;
        this.rows.getReadWriteLock().writeLock().lock();

        try {
            ContractRow aggregateRow = new ContractRow(instrument, this, this.viewerContext.getFrontendOrders(), this.viewerContext.getIndividualSettings());
            if (this.observers != null) {
                Observer[] view = this.observers;
                int live = this.observers.length;

                for (int j = 0; j < live; ++j) {
                    Observer observer = view[j];
                    aggregateRow.addObserver(observer);
                }
            }

            // The settings can be null when the contract has no stored entry.
            aggregateRow.applyRowSettings((InstrumentViewerRowSettings) this.rowSettings.get(instrument.getGlContract()));
            DefaultInstrumentViewerRow[] depthRows;
            int i;
            // Same non-compact layout as `replaceInstruments`: depth levels 1 to 10, then the
            // aggregate row, then levels 2 to 12. The first and last depth rows are frozen. Each
            // `index++` places the next row directly after the previous one.
            if (!this.viewerContext.getIndividualSettings().isCompactDepthStyle()) {
                depthRows = new DefaultInstrumentViewerRow[21];
                i = 0;

                while (i < 10) {
                    depthRows[i] = new DefaultInstrumentViewerRow(instrument, this.viewerContext.getFrontendOrders(), aggregateRow, this.viewerContext.getIndividualSettings(), i + 1);
                    if (i == 0) {
                        depthRows[i].setFrozen(true);
                    }

                    if (insertAtIndex) {
                        this.insertRow(index++, depthRows[i]);
                    } else {
                        this.appendRow(depthRows[i]);
                    }

                    ++i;
                }

                if (insertAtIndex) {
                    this.insertRow(index++, aggregateRow);
                } else {
                    this.appendRow(aggregateRow);
                }

                while (i < 21) {
                    depthRows[i] = new DefaultInstrumentViewerRow(instrument, this.viewerContext.getFrontendOrders(), aggregateRow, this.viewerContext.getIndividualSettings(), i - 10 + 2);
                    if (insertAtIndex) {
                        this.insertRow(index++, depthRows[i]);
                    } else {
                        this.appendRow(depthRows[i]);
                    }

                    if (i == 20) {
                        depthRows[i].setFrozen(true);
                    }

                    ++i;
                }

                // The aggregate row receives its depth rows only after all of them are in the
                // list.
                aggregateRow.setRows(depthRows, this.viewerContext.getIndividualSettings().isCompactDepthStyle());
            } else {
                // Compact layout: frozen depth row 0, then the aggregate row, then depth rows 1 to
                // 20 with levels 2 to 21, the last one frozen.
                depthRows = new DefaultInstrumentViewerRow[21];
                depthRows[0] = new DefaultInstrumentViewerRow(instrument, this.viewerContext.getFrontendOrders(), aggregateRow, this.viewerContext.getIndividualSettings(), 1);
                depthRows[0].setFrozen(true);
                if (insertAtIndex) {
                    this.insertRow(index++, depthRows[0]);
                    this.insertRow(index++, aggregateRow);
                } else {
                    this.appendRow(depthRows[0]);
                    this.appendRow(aggregateRow);
                }

                i = 1;

                for (i = 1; i < 21; ++i) {
                    depthRows[i] = new DefaultInstrumentViewerRow(instrument, this.viewerContext.getFrontendOrders(), aggregateRow, this.viewerContext.getIndividualSettings(), i + 1);
                    if (i == 20) {
                        depthRows[i].setFrozen(true);
                    }

                    if (insertAtIndex) {
                        this.insertRow(index++, depthRows[i]);
                    } else {
                        this.appendRow(depthRows[i]);
                    }
                }

                aggregateRow.setRows(depthRows, this.viewerContext.getIndividualSettings().isCompactDepthStyle());
            }

            // With rowIndex -1 the last table row is selected; otherwise rowIndex itself is added
            // to the selection.
            if (selectAdded) {
                if (rowIndex == -1) {
                    this.table.addRowSelectionInterval(this.table.getRowCount() - 1, this.table.getRowCount() - 1);
                } else {
                    this.table.addRowSelectionInterval(rowIndex, rowIndex);
                }
            }
        } finally {
            this.rows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * Moves every non-header viewer row of the instrument, keeping their order, to the table
     * position `relocateIndex`, or to the end when that is -1 or past the end of `sourceRows`.
     * Returns true when the block moved downwards.
     */
    public final boolean relocateInstrument(Contract instrument, int relocateIndex) {
        int relocateTo = relocateIndex;
        this.rows.getReadWriteLock().writeLock().lock();

        boolean orderIndex;
        try {
            int log = 0;
            int lastMatchIndex = 0;
            // The matching rows are collected before any removal so that the loop does not change
            // the list it is walking.
            ArrayList rowsForInstrument = new ArrayList();

            for (InstrumentRow row : (EventList<InstrumentRow>) this.rows) {
                InstrumentRow instrumentRow = row;
                if (instrumentRow.isHeader() || !(instrumentRow instanceof InstrumentViewerRow) || !Values.equalsNullSafe(((InstrumentViewerRow) instrumentRow).getOrder().getGlContract(), instrument.getGlContract())) {
                    ++log;
                    continue;
                }

                rowsForInstrument.add(instrumentRow);
                // `log` counts only non-matching rows, so this value is the number of other rows
                // that come before the last matching row.
                lastMatchIndex = log;
            }

            int removedCount = 0;
            // True means the rows are appended at the end instead of inserted at a resolved
            // position.
            boolean hasSourceRows = relocateTo == -1 || relocateTo >= this.sourceRows.size();
            if (!hasSourceRows) {
                InstrumentRow targetRow = this.getRow(relocateTo);
                // A non-header viewer target is replaced by the first base row with the same row
                // contract, so the block lands before the whole target block and not inside it.
                if (!targetRow.isHeader() && targetRow instanceof InstrumentViewerRow) {
                    for (int i = 0; i < this.rows.size(); ++i) {
                        InstrumentRow aggregateRow = (InstrumentRow) this.rows.get(i);
                        if (aggregateRow instanceof InstrumentViewerRow && Values.equalsNullSafe(((InstrumentViewerRow) aggregateRow).getRowContract(), ((InstrumentViewerRow) targetRow).getRowContract())) {
                            relocateTo = i;
                            break;
                        }
                    }
                } else {
                    relocateTo = indexOfRow(targetRow);
                }
            }

            for (Object o : rowsForInstrument) {
                InstrumentRow instrumentRow = (InstrumentRow) o;
                ++removedCount;
                this.rows.remove(instrumentRow);
            }

            // After removal every later row shifts up by `removedCount`. For example, with a block
            // at base 22 to 43 behind 22 other rows, and a target at 66: `lastMatchIndex` is 22,
            // which is less than 66, so the target becomes 66 - 22 = 44, where the former row 66
            // now sits.
            boolean movedDown = lastMatchIndex < relocateTo;
            if (movedDown) {
                relocateTo -= removedCount;
            }

            for (Object o : rowsForInstrument) {
                InstrumentRow instrumentRow = (InstrumentRow) o;
                if (hasSourceRows) {
                    this.rows.add(instrumentRow);
                } else {
                    this.rows.add(relocateTo++, instrumentRow);
                }
            }

            // Separator heights depend on neighbouring rows, so they are recomputed after the
            // move.
            this.updateRowHeights();
            orderIndex = movedDown;
        } finally {
            this.rows.getReadWriteLock().writeLock().unlock();
        }

        return orderIndex;
    }

    /**
     * Removes every row tied to any Contract in `rowsToRemove`. A viewer row matches through its
     * own contract, and a non-header pair row matches when either side's contract is in the list.
     * Unpinned rows also lose their stored settings and have their layout reset. Pinned rows are
     * still removed but keep their settings entries.
     */
    public final void removeInstrumentRows(List rowsToRemove) {
        this.rows.getReadWriteLock().writeLock().lock();
        try {
            // Matches are gathered into a set first, so the base list is not changed while it is
            // being iterated and a row is handled only once.
            Set rows = new HashSet();

            for (InstrumentRow row : (EventList<InstrumentRow>) this.rows) {
                InstrumentRow instrumentRow = row;
                // `contains` compares with `equals` on the Contract objects, not on their
                // GLContract keys.
                if (instrumentRow instanceof InstrumentViewerRow && rowsToRemove.contains(((InstrumentViewerRow) instrumentRow).getOrder())) {
                    rows.add(instrumentRow);
                    continue;
                }
                if (instrumentRow instanceof InstrumentRowPairSource && !instrumentRow.isHeader()) {
                    Contract firstRequest = ((InstrumentRowPairSource) instrumentRow).getFirstView().getOrder();
                    Contract secondRequest = ((InstrumentRowPairSource) instrumentRow).getSecondView().getOrder();
                    if (firstRequest != null && rowsToRemove.contains(firstRequest) || secondRequest != null && rowsToRemove.contains(secondRequest)) {
                        rows.add(instrumentRow);
                    }
                }
            }

            for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                InstrumentRow instrumentRow = (InstrumentRow) iterator.next();
                if (!instrumentRow.isPinned()) {
                    instrumentRow.applyRowSettings((InstrumentViewerRowSettings) null);
                    if (instrumentRow instanceof InstrumentViewerRow) {
                        // Viewer rows are keyed by their row contract, while pair rows remove the
                        // entries for both sides.
                        this.rowSettings.remove(((InstrumentViewerRow) instrumentRow).getRowContract());
                    } else if (instrumentRow instanceof InstrumentRowPairSource) {
                        Contract firstRequest = ((InstrumentRowPairSource) instrumentRow).getFirstView().getOrder();
                        Contract secondRequest = ((InstrumentRowPairSource) instrumentRow).getSecondView().getOrder();
                        if (firstRequest != null) {
                            this.rowSettings.remove(firstRequest.getGlContract());
                        }

                        if (secondRequest != null) {
                            this.rowSettings.remove(secondRequest.getGlContract());
                        }
                    }

                    instrumentRow.resetLayout();
                }

                this.rows.remove(instrumentRow);
            }
        } finally {
            this.rows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * Delegates to the registry picked in the constructor.
     */
    public final boolean containsInstrument(Contract instrument) {
        return this.rowBuilder.matchesRequest(instrument);
    }

    public final InstrumentRow getRowFor(Contract instrument) {
        return this.rowBuilder.lookup(instrument);
    }

    /**
     * Same two-pass removal as `removeInstrumentRows`, but it matches on a GLContract, removes
     * only that one key from the settings map, and repaints afterwards.
     */
    public final void removeContractRows(GLContract contract) {
        this.rows.getReadWriteLock().writeLock().lock();
        try {
            Set rows = new HashSet();

            for (InstrumentRow row : (EventList<InstrumentRow>) this.rows) {
                InstrumentRow instrumentRow = row;
                if (instrumentRow instanceof InstrumentViewerRow && Values.equalsNullSafe(((InstrumentViewerRow) instrumentRow).getRowContract(), contract)) {
                    rows.add(instrumentRow);
                    continue;
                }
                if (instrumentRow instanceof InstrumentRowPairSource && !instrumentRow.isHeader()) {
                    Contract firstRequest = ((InstrumentRowPairSource) instrumentRow).getFirstView().getOrder();
                    Contract secondRequest = ((InstrumentRowPairSource) instrumentRow).getSecondView().getOrder();
                    if (firstRequest != null && Values.equalsNullSafe(firstRequest.getGlContract(), contract) || secondRequest != null && Values.equalsNullSafe(secondRequest.getGlContract(), contract)) {
                        rows.add(instrumentRow);
                    }
                }
            }

            for (Object o : rows) {
                InstrumentRow instrumentRow = (InstrumentRow) o;
                if (!instrumentRow.isPinned()) {
                    instrumentRow.applyRowSettings(null);
                    this.rowSettings.remove(contract);
                    instrumentRow.resetLayout();
                }

                this.rows.remove(instrumentRow);
            }

            this.repaintRows();
        } finally {
            this.rows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * Ignores all notifications while the owning panel is not showing. Depth and price changes
     * only mark the refresh timer, so many updates result in one repaint. A subscription change
     * re-runs the filters unless `refreshExpansion` is in progress.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (this.viewerContext.isShowing()) {
            if (arg == "DEPTH_CHANGE" || arg == "PRICE_CHANGE") {
                this.refreshTimer.markPending();
                return;
            }

            if (!this.refreshing && arg == "SUBSCRIPTION_CHANGE") {
                this.refreshFilters();
            }

        }
    }

    /**
     * Reapplies the stored matchers, which makes each filter list re-evaluate its rows. Row
     * heights and spans are rebuilt after that because both depend on which rows are now visible.
     */
    public final void refreshFilters() {
        this.setMatchers(this.matcher, this.groupMatcher, this.hiddenMatcher);
        this.updateRowHeights();
        this.repaintRows();
    }

    /**
     * Stores and applies each matcher in turn. Each list's write lock is taken and released on its
     * own, so no two of these locks are ever held at once.
     */
    public final void setMatchers(Matcher searchMatcher, Matcher allMatcher, Matcher availableMatcher) {
        this.matcher = searchMatcher;
        this.sourceRows.getReadWriteLock().writeLock().lock();

        try {
            this.sourceRows.setMatcher(searchMatcher);
        } finally {
            this.sourceRows.getReadWriteLock().writeLock().unlock();
        }

        this.groupMatcher = allMatcher;
        this.groupedRows.getReadWriteLock().writeLock().lock();

        try {
            this.groupedRows.setMatcher(allMatcher);
        } finally {
            this.groupedRows.getReadWriteLock().writeLock().unlock();
        }

        this.hiddenMatcher = availableMatcher;
        this.hiddenRows.getReadWriteLock().writeLock().lock();

        try {
            this.hiddenRows.setMatcher(this.hiddenMatcher);
        } finally {
            this.hiddenRows.getReadWriteLock().writeLock().unlock();
        }

    }

    public final Matcher getMatcher() {
        return this.matcher;
    }

    public final JTable getTable() {
        return this.table;
    }

    /**
     * Delegates to `setCollapsed` with false, which makes every grouped row unselectable.
     */
    public final void collapseAll() {
        this.setCollapsed(false);
    }

    /**
     * Each grouped row is activated, given `active` as its selectable flag, and then deactivated
     * in a second pass. `expanded` ends up false whatever the argument is.
     */
    public final void setCollapsed(boolean active) {
        this.groupedRows.getReadWriteLock().writeLock().lock();

        InstrumentRow row;
        for (Object o : this.groupedRows) {
            row = (InstrumentRow) o;
            row.setActive(true);
            row.setSelectable(active);
        }

        for (Object o : this.groupedRows) {
            row = (InstrumentRow) o;
            row.setActive(false);
        }

        this.groupedRows.getReadWriteLock().writeLock().unlock();
        this.expanded = false;
    }

    /**
     * Clears the expanded state on each grouped row while `refreshing` blocks nested filter
     * refreshes. The `finally` then lowers the flag and refreshes once, even if a row throws. With
     * no grouped rows nothing is toggled, but `expanded` still becomes true.
     */
    public final void refreshExpansion() {
        if (this.groupedRows.size() > 0) {
            this.refreshing = true;
            try {
                for (Object row : this.groupedRows) {
                    InstrumentRow instrumentRow = (InstrumentRow) row;
                    instrumentRow.setActive(true);
                    instrumentRow.setExpanded(false);
                }

                for (Object o : this.groupedRows) {
                    InstrumentRow instrumentRow = (InstrumentRow) o;
                    instrumentRow.setActive(false);
                }
            } finally {
                this.refreshing = false;
                this.refreshFilters();
            }
        }

        this.expanded = true;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Stores the new delta and sets the table's row height to its current value minus the previous
     * delta: with an old delta of 3 and a height of 20, the height becomes 17. The whole-table
     * call also replaces any per-row heights set by `updateRowHeights`.
     */
    public final void setRowHeightDelta(int delta) {
        int deltaBias = this.rowHeightDelta;
        this.rowHeightDelta = delta;
        this.table.setRowHeight(this.table.getRowHeight() - deltaBias);
    }

    /**
     * Replaces the stored model indexes with the given ones and redraws the spans.
     */
    public final void setSelectedRows(int[] rowIndexes) {
        this.selectedRowIndexes.clear();

        for (int i = 0; i < rowIndexes.length; ++i) {
            this.selectedRowIndexes.add(rowIndexes[i]);
        }

        this.repaintRows();
    }

    /**
     * Returns the first ContractRow in the base list whose row contract equals the argument, or
     * null when there is none, holding the read lock throughout.
     */
    public final ContractRow findInstrumentRow(GLContract instrument) {
        this.rows.getReadWriteLock().readLock().lock();
        try {
            for (Object o : this.rows) {
                InstrumentRow instrumentRow2 = (InstrumentRow) o;
                if (instrumentRow2 instanceof ContractRow && Values.equalsNullSafe(((ContractRow) instrumentRow2).getRowContract(), instrument)) {
                    return (ContractRow) instrumentRow2;
                }
            }
        } finally {
            this.rows.getReadWriteLock().readLock().unlock();
        }

        return null;
    }

    /**
     * Maps a table position to a row in `sourceRows`. Returns null for -1 or any index at or past
     * the end.
     */
    public final InstrumentRow getRow(int row) {
        this.sourceRows.getReadWriteLock().readLock().lock();

        InstrumentRow result;
        try {
            if (row != -1 && row < this.sourceRows.size()) {
                result = (InstrumentRow) this.sourceRows.get(row);
                return result;
            }

            result = null;
        } finally {
            this.sourceRows.getReadWriteLock().readLock().unlock();
        }

        return result;
    }

    /**
     * Finds a row by identity, not `equals`, and returns its base index or -1.
     */
    private int indexOfRow(InstrumentRow row) {
        this.rows.getReadWriteLock().readLock().lock();

        int result;
        try {
            for (int i = 0; i < this.rows.size(); ++i) {
                if (this.rows.get(i) == row) {
                    result = i;
                    return result;
                }
            }

            result = -1;
        } finally {
            this.rows.getReadWriteLock().readLock().unlock();
        }

        return result;
    }

    /**
     * Same identity search over `sourceRows`; `getRow` takes the read lock again while it is
     * already held.
     */
    public final int indexOfVisibleRow(InstrumentRow row) {
        this.sourceRows.getReadWriteLock().readLock().lock();

        int result;
        try {
            for (int i = 0; i < this.sourceRows.size(); ++i) {
                if (this.getRow(i) == row) {
                    result = i;
                    return result;
                }
            }

            result = -1;
        } finally {
            this.sourceRows.getReadWriteLock().readLock().unlock();
        }

        return result;
    }

    public final JScrollPane getScrollPane() {
        return this.scrollPane;
    }

    /**
     * Spans are rebuilt from nothing on each call, once for each selected view index in ascending
     * order, before the table repaints.
     */
    public final void repaintRows() {
        this.multiCellModel.clearSpans();
        Iterator spans = this.getSelectedRowIndexes().iterator();

        while (spans.hasNext()) {
            Object selectedIndex = spans.next();
            this.multiCellModel.computeSpans(((Integer) selectedIndex).intValue());
        }

        this.table.repaint();
    }

    /**
     * Converts each stored model index to a view index and drops any that come back negative, such
     * as rows that are filtered out. The result is a new ascending TreeSet on each call.
     */
    public final Set getSelectedRowIndexes() {
        TreeSet indexes = new TreeSet();
        Iterator iterator = this.selectedRowIndexes.iterator();

        while (iterator.hasNext()) {
            Object rowIndex = iterator.next();
            int index = AppUtils.viewIndexOfModel(this.table, ((Integer) rowIndex).intValue());
            if (index >= 0) {
                indexes.add(index);
            }
        }

        return indexes;
    }

    /**
     * The name comes from the owning panel's tab title for that second-level panel.
     */
    public final String getFieldName(InstrumentViewerPanel2 viewerPanel2) {
        return this.viewerContext.getTabTitle(viewerPanel2);
    }

    public final String getColumnName(int index) {
        return this.table.getColumnName(index);
    }

    /**
     * Sets each row's height from the separator settings. A header row without a labelled
     * IndividualInstrumentViewer gets the manual height when custom separator height is on. A
     * visible row gets the automatic height when contract separators are shown. When a visible row
     * sits next to another visible row, the automatic height is split between them: with 7, the
     * row after a visible row gets max(1, 3) = 3 and the row before one gets 7 - 3 = 4. Labelled
     * headers get 2, and every other row gets the table default.
     */
    public final void updateRowHeights() {
        if (this.table != null) {
            int defaultRowHeight = this.viewerContext.getIndividualSettings().getAutomaticSeparatorHeight();
            int singleRowHeight = this.viewerContext.getIndividualSettings().getManualSeparatorHeight();

            for (int i = 0; i < this.table.getRowCount(); ++i) {
                InstrumentRow instrumentRow = this.getRow(i);
                // The `&&` binds tighter than `||`, so this is (custom height, header, not a
                // labelled viewer) or (separators shown and the row visible).
                if (this.viewerContext.getIndividualSettings().isCustomSeparatorHeight() && instrumentRow.isHeader() && (!(instrumentRow instanceof IndividualInstrumentViewer) || !Values.isNotBlank(((IndividualInstrumentViewer) instrumentRow).getLabel())) || this.viewerContext.getIndividualSettings().displayContractSeperator() && instrumentRow.isVisible()) {
                    int rowHeight = instrumentRow.isHeader() ? singleRowHeight : defaultRowHeight;
                    InstrumentRow previous = null;
                    if (i > 0) {
                        previous = this.getRow(i - 1);
                    }

                    InstrumentRow next = null;
                    if (i < this.table.getRowCount() - 1) {
                        next = this.getRow(i + 1);
                    }

                    boolean movedSelection = instrumentRow.isVisible() && (previous != null && previous.isVisible() || next != null && next.isVisible());
                    if (movedSelection) {
                        if (previous != null && previous.isVisible()) {
                            int defaultHeight = this.table.getRowHeight(i);
                            int lastSelection = Math.max(1, defaultRowHeight / 2);
                            // Heights are set only when they differ, because each `setRowHeight`
                            // call makes the table lay out and repaint again.
                            if (defaultHeight != lastSelection) {
                                this.table.setRowHeight(i, lastSelection);
                            }
                        } else {
                            int yOffset = this.table.getRowHeight(i);
                            int insets = defaultRowHeight - defaultRowHeight / 2;
                            if (yOffset != insets) {
                                this.table.setRowHeight(i, insets);
                            }
                        }
                    } else {
                        int yOffset = this.table.getRowHeight(i);
                        if (yOffset != rowHeight) {
                            this.table.setRowHeight(i, rowHeight);
                        }
                    }
                } else if (instrumentRow.isHeader() && instrumentRow instanceof IndividualInstrumentViewer && Values.isNotBlank(((IndividualInstrumentViewer) instrumentRow).getLabel())) {
                    this.table.setRowHeight(i, 2);
                } else {
                    int rowHeight = this.table.getRowHeight(i);
                    if (rowHeight != this.table.getRowHeight()) {
                        this.table.setRowHeight(i, this.table.getRowHeight());
                    }
                }
            }
        }
    }

    /**
     * Returns a snapshot array of the stored settings, in no defined order.
     */
    public final InstrumentViewerRowSettings[] getRowSettings() {
        return (InstrumentViewerRowSettings[]) this.rowSettings.values().toArray(new InstrumentViewerRowSettings[this.rowSettings.values().size()]);
    }

    /**
     * Replaces the whole map. Each entry is keyed by the contract that
     * `ContractUtil.contractFromKey` builds from its TSI key, and null entries are skipped. A null
     * array just empties the map. When two entries share a key, the later one wins.
     */
    public final void setRowSettings(InstrumentViewerRowSettings[] values) {
        this.rowSettings.clear();
        if (values != null) {
            InstrumentViewerRowSettings[] instrumentViewerRowSettingss = values;
            int instrumentViewerRowSettingsLength = values.length;

            for (int i = 0; i < instrumentViewerRowSettingsLength; ++i) {
                InstrumentViewerRowSettings s = instrumentViewerRowSettingss[i];
                if (s != null) {
                    this.rowSettings.put(ContractUtil.contractFromKey(s.getTsi()), s);
                }
            }
        }

    }

    public final InstrumentViewerRowSettings getSettingsFor(GLContract instrument) {
        return (InstrumentViewerRowSettings) this.rowSettings.get(instrument);
    }

    /**
     * Tries the first contract and falls back to the second; returns null when neither has
     * settings.
     */
    public final InstrumentViewerRowSettings findSettings(GLContract instrument, GLContract instrument1) {
        InstrumentViewerRowSettings settings = (InstrumentViewerRowSettings) this.rowSettings.get(instrument);
        if (settings == null) {
            settings = (InstrumentViewerRowSettings) this.rowSettings.get(instrument1);
        }

        return settings;
    }

    /**
     * Returns the previous settings for the contract, or null when there were none.
     */
    public final Object putSettings(GLContract instrument, InstrumentViewerRowSettings settings) {
        return this.rowSettings.put(instrument, settings);
    }

    /**
     * Returns null, not an empty list, when nothing is selected. Otherwise it holds the
     * `sourceRows` entry for each selected table index, in selection order.
     */
    public final List getSelectedRows() {
        int[] selected = this.table.getSelectedRows();
        if (selected.length == 0) {
            return null;
        } else {
            ArrayList selectedRows = new ArrayList();

            for (int i = 0; i < selected.length; ++i) {
                selectedRows.add(this.getRow(selected[i]));
            }

            return selectedRows;
        }
    }

    /**
     * Shallow copy taken under the read lock, so callers can iterate it without holding any lock.
     */
    public final List copyRows() {
        this.rows.getReadWriteLock().readLock().lock();

        List copy;
        try {
            copy = new ArrayList();
            copy.addAll(this.rows);
        } finally {
            this.rows.getReadWriteLock().readLock().unlock();
        }

        return copy;
    }

    public final boolean hasRows() {
        this.rows.getReadWriteLock().readLock().lock();

        boolean result;
        try {
            result = this.rows.size() > 0;
        } finally {
            this.rows.getReadWriteLock().readLock().unlock();
        }

        return result;
    }

    /**
     * Queues a DeferredIndexRemoval task carrying the index and text on the event dispatch thread;
     * this returns before the label exists.
     */
    public final void insertLabelLater(int rowIndex, String text) {
        EdtUtil.invokeLaterOnEdt(new DeferredIndexRemoval(this, rowIndex, text));
    }

    /**
     * Inserts a label row at the table position `rowIndex`. As in `relocateInstrument`, a viewer
     * target resolves to the start of its instrument's block. When rowIndex is -1 or no row is
     * found, the label is appended. `useSpannedTable` picks an IndividualInstrumentViewer over a
     * LabelRow, and only the LabelRow branch recomputes heights and repaints here.
     */
    void insertLabel(int rowIndex, String labelText, boolean useSpannedTable) {
        int relocateTo = -1;
        this.rows.getReadWriteLock().writeLock().lock();

        try {
            InstrumentRow row = null;
            if (rowIndex != -1) {
                row = this.getRow(rowIndex);
                if (row != null) {
                    if (!row.isHeader() && row instanceof InstrumentViewerRow) {
                        for (int aggregateRow = 0; aggregateRow < this.rows.size(); ++aggregateRow) {
                            InstrumentRow instrumentRow = (InstrumentRow) this.rows.get(aggregateRow);
                            if (instrumentRow instanceof InstrumentViewerRow && Values.equalsNullSafe(((InstrumentViewerRow) instrumentRow).getRowContract(), ((InstrumentViewerRow) row).getRowContract())) {
                                relocateTo = aggregateRow;
                                break;
                            }
                        }
                    } else {
                        relocateTo = this.indexOfRow(row);
                    }
                }
            }

            if (useSpannedTable) {
                if (relocateTo >= 0) {
                    this.rows.add(relocateTo, new IndividualInstrumentViewer(labelText, this.viewerContext.getIndividualSettings()));
                } else {
                    this.rows.add(new IndividualInstrumentViewer(labelText, this.viewerContext.getIndividualSettings()));
                }
            } else {
                if (relocateTo >= 0) {
                    this.rows.add(relocateTo, new LabelRow(labelText, this.viewerContext.getIndividualSettings()));
                } else {
                    this.rows.add(new LabelRow(labelText, this.viewerContext.getIndividualSettings()));
                }

                this.updateRowHeights();
                this.repaintRows();
            }
        } finally {
            this.rows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * Removes from the last entry backwards so that earlier removals do not shift the indexes
     * still to come. This expects ascending indexes: for [2, 5], index 5 goes first and index 2
     * still points at the same row.
     */
    public final void removeRowsAt(Integer[] rowIndexes) {
        this.sourceRows.getReadWriteLock().writeLock().lock();

        try {
            for (int i = rowIndexes.length - 1; i >= 0; --i) {
                Integer rowIndex = rowIndexes[i];
                this.sourceRows.remove(rowIndex.intValue());
            }
        } finally {
            this.sourceRows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * Removes each row by object from `sourceRows`; a row that is not present is skipped by the
     * list's own remove.
     */
    public final void removeRows(InstrumentViewerRow[] rowsToRemove) {
        this.sourceRows.getReadWriteLock().writeLock().lock();

        try {
            InstrumentViewerRow[] remove = rowsToRemove;
            int relocateTo = rowsToRemove.length;

            for (int i = 0; i < relocateTo; ++i) {
                InstrumentViewerRow remove1 = remove[i];
                this.sourceRows.remove(remove1);
            }
        } finally {
            this.sourceRows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * Collects the contracts of rows that are both locked and pinned. The HashSet removes
     * duplicates, so the array has no defined order.
     */
    public final GLContract[] getContracts() {
        Set matchingContracts = new HashSet();
        this.sourceRows.getReadWriteLock().writeLock().lock();

        try {
            for (Object o : this.sourceRows) {
                InstrumentRow row = (InstrumentRow) o;
                if (row.isLocked() && row.isPinned()) {
                    matchingContracts.add(row.getContract());
                }
            }
        } finally {
            this.sourceRows.getReadWriteLock().writeLock().unlock();
        }

        return (GLContract[]) matchingContracts.toArray(new GLContract[matchingContracts.size()]);
    }

    /**
     * Applies the last array given to `setContracts` again; nothing happens when it was null or
     * empty.
     */
    public final void refreshContracts() {
        this.setContracts(this.contracts);
    }

    /**
     * Remembers the array even when it is null or empty, but only a non-empty one has any effect.
     * Subscribed rows whose contract is wanted are marked highlighted and expanded in a second
     * pass, after matching ends. Highlights set by earlier calls are not cleared here. The filters
     * are refreshed after the lock is released.
     */
    public final void setContracts(GLContract[] wantedContracts) {
        this.contracts = wantedContracts;
        if (wantedContracts != null && wantedContracts.length > 0) {
            HashSet wantedContractSet = new HashSet();
            GLContract[] contractArray = wantedContracts;
            int contracts = wantedContracts.length;

            for (int j = 0; j < contracts; ++j) {
                GLContract i = contractArray[j];
                wantedContractSet.add(i);
            }

            this.sourceRows.getReadWriteLock().writeLock().lock();

            try {
                HashSet matchingRows = new HashSet();

                for (Object o : this.sourceRows) {
                    InstrumentRow row = (InstrumentRow) o;
                    if (wantedContractSet.contains(row.getContract()) && row.isSubscribed()) {
                        matchingRows.add(row);
                    }
                }

                for (Object item : matchingRows) {
                    InstrumentRow row = (InstrumentRow) item;
                    row.setHighlighted(true);
                    row.setExpanded(true);
                }
            } finally {
                this.sourceRows.getReadWriteLock().writeLock().unlock();
            }

            this.refreshFilters();
        }

    }

    /**
     * Resets the layout of each unpinned hidden row and clears its highlight. It then calls
     * `refreshExpansion` while still holding this write lock, and that call's filter refresh takes
     * the same lock again.
     */
    public final void applyDepthFilter(boolean show) {
        this.hiddenRows.getReadWriteLock().writeLock().lock();

        try {
            for (Object o : this.hiddenRows) {
                InstrumentRow row = (InstrumentRow) o;
                if (!row.isPinned()) {
                    row.resetLayout();
                    row.setHighlighted(false);
                }
            }

            this.refreshExpansion();
        } finally {
            this.hiddenRows.getReadWriteLock().writeLock().unlock();
        }

    }

    /**
     * Calls `refreshRow` on every row in the base list under its write lock.
     */
    public final void refreshRowStates() {
        this.rows.getReadWriteLock().writeLock().lock();
        try {
            for (Object row1 : this.rows) {
                InstrumentRow row = (InstrumentRow) row1;
                row.refreshRow();
            }
        } finally {
            this.rows.getReadWriteLock().writeLock().unlock();
        }

    }

    public final RefreshTimer getRefreshTimer() {
        return this.refreshTimer;
    }


}
