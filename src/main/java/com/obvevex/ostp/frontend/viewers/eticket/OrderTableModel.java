/*
 * Table model of order rows for the e-ticket viewer, where pendingCount reserves blank rows above
 * the orders held in rows. updateOrder adds an order that passes the trader filter and may reorder
 * rows of its trade; addOrder places it, frees one pending slot and queues a RemoveOrderTask on
 * the event thread to prune a related row. setTraderFilter and setShowAll rebuild rows through
 * refilter.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.TraderApp;
import app.ui.Config;
import app.ui.IteratingDisplay;
import app.ui.OrderActions;
import app.ui.OrderNode;
import app.ui.TradeDisplayBase;
import app.ui.Values;

import com.obvevex.ostp.clientserver.order.OrderStatus;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public final class OrderTableModel extends DefaultTableModel
{
    private static final long serialVersionUID = 4195328874091935402L;
    final Vector rows = new Vector();
    private int pendingCount;
    private Set traderFilter;
    private boolean showAll;
    public static final String COLUMN_NAMES[] = {
        "Order", "Status", "Cancel"
    };

    public final Object getValueAt(int i, int j)
    {
        // Rows below pendingCount and past the end read as null; with 2 pending and 3 orders, rows
        // 2 to 4 give orders 0 to 2.
        return i < 0 || i < pendingCount || i - pendingCount > rows.size() - 1 ? null : rows.get(i - pendingCount);
    }

    public final void setValueAt(Object obj, int i, int j){}
    public final boolean isCellEditable(int i, int j)
    {
        return j == 2;
    }

    public final int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    public final int getRowCount()
    {
        return (rows != null ? rows.size() : 0) + pendingCount;
    }

    public final int indexOfOrder(TradeDisplayBase order)
    {
        // Adds the pending offset to give a table row; an absent order gives pendingCount - 1.
        return rows.indexOf(order) + pendingCount;
    }

    public final Class getColumnClass(int col)
    {
        return TradeDisplayBase.class;
    }

    public final String getColumnName(int col)
    {
        return COLUMN_NAMES[col];
    }

    protected final synchronized void updateOrder(TradeDisplayBase order, boolean force)
    {
        // Nothing changes if the order fails the filter or force is set.
        if(matchesFilter(order) && !force)
        {
            addOrder(order);
            if(!order.isVisible())
                return;
            OrderNode node = order.getTrade();
            boolean working = node.getOrderStatus() == OrderStatus.OS_WORK;
            boolean flagged = order.isFlagged();
            boolean indexedRowFound = false;
            // For a flagged or rechecked order, the newest indexed row of its trade moves to the
            // end when working or flagged; without one, a new IteratingDisplay of the trade is
            // added.
            if(order.isPendingRecheck() || flagged)
            {
                for(int i = rows.size(); i > 0; i--)
                {
                    TradeDisplayBase row;
                    if(!(row = (TradeDisplayBase)rows.get(i - 1)).isIndexed() || row.getTrade() != node)
                        continue;
                    indexedRowFound = true;
                    if(working || flagged)
                    {
                        rows.remove(row);
                        rows.add(row);
                    }
                    break;
                }

                if(!indexedRowFound)
                    addOrder(new IteratingDisplay(node));
            }
            // Walks back from the end until it reaches this order, removing the nearest indexed
            // row of the same trade if the trade is working.
            if(order.isEmphasized())
            {
                TradeDisplayBase row;
				for(int i = rows.size(); i > 0 && !Values.equalsNullSafe(row = (TradeDisplayBase)rows.get(i - 1), order); i--)
				{
					if(row.isIndexed() && Values.equalsNullSafe(row.getTrade(), node))
					{
						if(working)
							rows.remove(row);
						break;
					}
				}

			}
        }
    }

    private void addOrder(TradeDisplayBase order)
    {
        // Placeholders are never stored. Working indexed rows go last unless an emphasized row of
        // the trade awaits block confirmation; other orders go before the trailing run of working
        // indexed rows, if not already present.
        if(order.isPlaceholder())
            return;
        if(order.isIndexed() && order.getTrade().getOrderStatus() == OrderStatus.OS_WORK)
        {
            boolean awaitingConfirmation = false;
            for(int i = rows.size(); i > 0; i--)
            {
                TradeDisplayBase row;
                if((row = (TradeDisplayBase)rows.get(i - 1)).isEmphasized() && row.getTrade() == order.getTrade() && (order.getTrade()).isBlockToBeConfirmed())
                {
                    awaitingConfirmation = true;
                    break;
                }
            }

            if(!awaitingConfirmation)
                rows.add(order);
        } else
        {
            TradeDisplayBase row;
            int i;
            for(i = rows.size(); i > 0; i--)
                if(!(row = (TradeDisplayBase)rows.get(i - 1)).isIndexed() || row.getTrade().getOrderStatus() != OrderStatus.OS_WORK)
                    break;

            if(!Values.containsItem(rows, order))
                rows.add(i, order);
        }
        // Reached for every non-placeholder order, even one that was not stored.
        decrementPending();
        SwingUtilities.invokeLater(new RemoveOrderTask(this, order));
    }

    private void decrementPending()
    {
        // Stops at 0, so the count never goes negative.
        if(pendingCount > 0)
            pendingCount--;
    }

    protected final void removeOrder(TradeDisplayBase order)
    {
    	int i;
    	// A hidden order removes its own row; a visible one removes every row of its trade, each
    	// freeing a pending slot. row counts only kept rows, so each event names the index the row
    	// had at that moment.
    	if(!order.isVisible())
        {
            i = rows.indexOf(order);
            rows.remove(order);
            decrementPending();
            fireTableRowsDeleted(i, i);
        } 
    	else 
    		{
            int row = 0;
            OrderNode orderNode = order.getTrade();
	
            Iterator iterator = rows.iterator();
            while(iterator.hasNext())
            {
                TradeDisplayBase removeOrder;
                
                if((removeOrder = (TradeDisplayBase)iterator.next()).getTrade() == orderNode)
                {
                    iterator.remove();
                    decrementPending();
                    fireTableRowsDeleted(row, row);
                } else
                {
                    row++;
                }
            }
		}
    }

    protected final void resetPending()
    {
        pendingCount = 0;
    }

    protected final void incrementPending()
    {
        pendingCount++;
    }

    protected final void clearOrders()
    {
        rows.clear();
    }

    public final int getOrderCount()
    {
        return rows.size();
    }

    public final void setTraderFilter(Set selected)
    {
        traderFilter = selected;
        refilter();
    }

    public final void setShowAll(boolean showAll)
    {
        this.showAll = showAll;
        refilter();
    }

    private void refilter()
    {
        // Filters a copy so rows can be refilled in place.
        Vector rowsCopy = new Vector(rows);
        rows.clear();
        for(Iterator iter = rowsCopy.iterator(); iter.hasNext();)
        {
            TradeDisplayBase order = (TradeDisplayBase)iter.next();
            if(matchesFilter(order))
                rows.add(order);
        }

        fireTableDataChanged();
    }

    private boolean matchesFilter(TradeDisplayBase order)
    {
        // Hidden orders always pass; visible ones go to acceptsOrder.
        return !order.isVisible() || acceptsOrder(order.getTrade());
    }

    public final boolean acceptsOrder(OrderNode order)
    {
        if(order == null)
        {
            return false;
        } else
        {
            String originator = order.getOriginator();
            boolean isNotificationRow = order.isNotificationRow();
            // Child algo orders are hidden unless showAll is set, overriding every rule below.
            boolean hideBuy = !showAll && OrderActions.isChildAlgo(order);
            // Passes for the current user's own orders, originators in traderFilter, notification
            // rows, and parent orders when supervision is enabled or the user is their originator.
            return (Values.equalsNullSafe((Object) originator, (Object) TraderApp.getCurrentUserName()) || traderFilter != null && traderFilter.contains(originator) || isNotificationRow || OrderActions.isParentOrder(order) && (Config.getUserSettings().CARE_ORDER_SUPERVISION_ENABLED || OrderActions.isOriginator(originator))) && !hideBuy;
        }
    }
}
