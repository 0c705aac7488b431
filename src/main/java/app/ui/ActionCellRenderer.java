/*
 * Renders action-button cells for an order table and keeps a per-order cache of which buttons are
 * enabled. refresh fills the cache from the session's read-only order list under a read lock, then
 * subscribes to OrderUpdateEvent2 updates so each updated order is cached again. On each render,
 * the column's ColumnType picks the action command and a cache slot, and the row's OrderNode label
 * picks the cache entry. ActionCellEditor reads the command and enabled state that this renderer
 * leaves behind.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.frontend.OrderHolder;

import io.reactivex.functions.Consumer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public final class ActionCellRenderer extends JButton implements TableCellRenderer
{
    private static final long serialVersionUID = -1906474724914503392L;

    private final OrderBookTabType tabType;
    /**
     * Keys are order labels. Values are five-element lists of Booleans, in slot order amend,
     * cancel, audit, release, allocate column.
     */
    private final Map rowStates; // button states cached per order label

    public ActionCellRenderer()
    {
        this(OrderBookTabType.ORDERBOOK);
    }

    public ActionCellRenderer(final OrderBookTabType tabType)
    {
        super();
        AppUtils.requireNonNull(tabType);
        this.tabType = tabType;
        rowStates = new HashMap();
        // Every cell shares this one button instance, which is reconfigured on each call and
        // returned.
        setPreferredSize(new Dimension(150, 20));
        setHorizontalAlignment(JButton.CENTER);
        setBorderPainted(true);
    }

    public final void refresh()
    {
        final EventList el = ContextHolder.getContext().getTableModel().getSession().getReadOnlyOrders();
        // The order list is iterated only while read-locked. The unlock in finally runs even if
        // caching or subscribing throws.
        AppUtils.lockForRead(el);
        try
        {
            for (final Iterator iter = el.iterator(); iter.hasNext();)
            {
                final OrderHolder orderHolder = (OrderHolder) iter.next();
                if (orderHolder instanceof OrderNode)
                {
                    cacheRowStates(orderHolder.getOrder());
                }
            }
            // Each later OrderUpdateEvent2 replaces that order's cache entry on the RxSchedulers
            // scheduler. EventHandlers.safeConsumer wraps the handler.
            ContextHolder.getContext().getTableModel().getUpdates().ofType(OrderUpdateEvent2.class).observeOn(RxSchedulers.getScheduler())
                    .subscribe(EventHandlers.safeConsumer(this, (Consumer<OrderUpdateEvent2>) event -> cacheRowStates(event.getOrder())));
        }
        finally
        {
            AppUtils.unlockForRead(el);
        }
    }

    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
    {
        final TableColumn tableColumn = table.getColumnModel().getColumn(column);
        final ColumnType ct = ColumnType.getByIndex(tableColumn.getModelIndex());
        // The action command is the column's short name, which ActionCellEditor compares against
        // to choose an action.
        setActionCommand(ct.getShortName());

        setForeground(table.getForeground());
        setBackground(table.getBackground());
        setText((value == null) ? "" : value.toString());

        // A button is enabled only when the tab is an order book, the row index is within the
        // table, the holder is an OrderNode and a cache entry exists. Every failing branch
        // disables it.
        if (tabType.isOrderBook() && (row >= 0) && (row < table.getRowCount()))
        {
            // The table must be an OrderBookTable for this cast to succeed.
            final OrderHolder holder = ((OrderBookTable) table).getHolderAt(row);
            if (holder instanceof OrderNode)
            {
                final OrderNode order = (OrderNode) holder;
                final ArrayList cachedStates = (ArrayList) rowStates.get(order.getLabel());
                if (cachedStates != null)
                {
                    final int modelIndex = tableColumn.getModelIndex();
                    try
                    {
                        // The slot is chosen by the column's model index. For example, an order
                        // with canReplace true and canAmend false gets an enabled AMEND_BUTTON
                        // cell (slot 0) and a disabled CANCEL_BUTTON cell (slot 1).
                        if (modelIndex == ColumnType.AMEND_BUTTON.ordinal()) setEnabled(((Boolean) cachedStates.get(0)).booleanValue());
                        else if (modelIndex == ColumnType.CANCEL_BUTTON.ordinal()) setEnabled(((Boolean) cachedStates.get(1)).booleanValue());
                        else if (modelIndex == ColumnType.AUDIT_BUTTON.ordinal()) setEnabled(((Boolean) cachedStates.get(2)).booleanValue());
                        else if (modelIndex == ColumnType.RELEASE_BUTTON.ordinal()) setEnabled(((Boolean) cachedStates.get(3)).booleanValue());
                        else if (modelIndex == ColumnType.ALLOCATE_BUTTON.ordinal()) setEnabled(((Boolean) cachedStates.get(4)).booleanValue());
                    }
                    catch (final IndexOutOfBoundsException ex)
                    {
                        // A cached list shorter than the slot asked for leaves the button disabled
                        // instead of propagating the exception.
                        setEnabled(false);
                    }
                }
                else
                {
                    setEnabled(false);
                }
            }
            else
            {
                setEnabled(false);
            }
        }
        else
        {
            setEnabled(false);
        }
        setFocusPainted(false);
        return this;
    }

    /**
     * Builds a fresh list for the order and replaces any earlier entry under the same label. A
     * null order is ignored.
     */
    private void cacheRowStates(final OrderNode order)
    {
        if (order == null) return;
        final ArrayList states = new ArrayList(5);
        states.add(0, Boolean.valueOf(order.canReplace()));
        states.add(1, Boolean.valueOf(order.canAmend()));
        states.add(2, Boolean.valueOf(true)); // audit is always enabled
        states.add(3, Boolean.valueOf(order.canRelease()));
        states.add(4, Boolean.valueOf(order.canAllocate()));
        rowStates.put(order.getLabel(), states);
    }
}
