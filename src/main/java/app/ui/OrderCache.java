/*
 * Holds the client's order rows in one thread-safe Glazed Lists event list, with two indexes
 * beside it: order nodes by global SLE order id, and sets of row labels per contract. Every
 * mutation takes the list's write lock, so the list and both maps change together; lookups take
 * the read lock. A read-only wrapper, filtered to OrderNode rows and mapped through
 * SleOrderFunction, forms the view searched by findOrders. Spread orders add their LegRow entries
 * right after the parent row under the same lock, and replaceOrder relies on that position when it
 * swaps legs.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.FunctionList;
import ca.odell.glazedlists.GlazedLists;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.OrderFilter;
import com.obvevex.ostp.frontend.OrderHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OrderCache
{
    private static final Logger log = LoggerFactory.getLogger(OrderCache.class);

    /**
     * Backing list of every row, order nodes and their leg rows alike; its lock also guards the
     * two maps.
     */
    private final EventList orders;
    private final EventList readOnlyOrders;
    private final EventList sleOrders;
    /**
     * Only OrderNode rows of the read-only list, each cast to OrderNode by SleOrderFunction.
     */
    private final EventList sleOrderView;
    /**
     * Global SLE order id to OrderNode; waiting orders sit here under the id given to
     * addWaitingOrder until the real order replaces them.
     */
    private final Map ordersById;
    /**
     * Contract to the set of row labels; a contract's entry is removed once its set becomes empty.
     */
    private final Map ordersByContract;

    public OrderCache()
    {
        orders = GlazedLists.threadSafeList(new BasicEventList<>());
        readOnlyOrders = GlazedLists.readOnlyList(orders);
        sleOrders = new FilterList(readOnlyOrders, new SleOrderMatcher(this));
        sleOrderView = new FunctionList(sleOrders, new SleOrderFunction(this));
        ordersById = new HashMap();
        ordersByContract = new HashMap();
    }

    public final void addWaitingOrder(final String waiting_sle_order_id_, final OrderInfo order_info_)
    {
        log.info(new StringBuilder().append("adding waiting order: ").append(waiting_sle_order_id_).append("\n").append(order_info_).toString());
        // The waiting id is set on the result of copy() rather than on order_info_, and the new
        // row then goes through addOrder like any other.
        OrderInfo local_copy_ = order_info_.copy();
        local_copy_.globalSLEOrderId = waiting_sle_order_id_;
        OrderNode existing_order_ = new OrderNode(ContextHolder.getContext().getTableModel(), local_copy_);
        addOrder(existing_order_);
    }

    public final void addOrder(final OrderNode order_)
    {
        AppUtils.lockForWrite(orders);

        try
        {
            // A row originated by this server replaces the waiting order stored under its client
            // application id: the placeholder leaves the id map, its contract set and the list,
            // together with its legs for spreads.
            if (Values.equalsNullSafe(order_.getOrderInfo().getOriginator(), ContextHolder.getContext().getServerName()))
            {
                OrderNode waiting_order_ = (OrderNode)ordersById.remove(order_.getOrderInfo().clientAppliId);

                if (waiting_order_ == null)
                {
                    // With no placeholder found, the error is logged and the new order is still
                    // added below.
                    log.error(new StringBuilder().append("waiting order not found: ").append(order_.getOrderInfo().clientAppliId).append(" / ").append(order_.getOrderInfo().globalSLEOrderId).toString());
                }
                else
                {
                    log.info(new StringBuilder().append("replacing waiting order: ").append(order_.getOrderInfo().clientAppliId).append(" / ").append(order_.getOrderInfo().globalSLEOrderId).toString());
                    GLContract waiting_contract_ = waiting_order_.getContractSource().getGlContract();
                    Set waiting_set_ = (Set)ordersByContract.get(waiting_contract_);
                    if (waiting_set_ != null)
                    {
                        waiting_set_.remove(waiting_order_.getLabel());
                        if (waiting_set_.isEmpty())
                        {
                            ordersByContract.remove(waiting_contract_);
                        }
                    }

                    orders.remove(waiting_order_);

                    if (waiting_order_.getContractSource().isSpreadLeg())
                    {
                        LegRow[] waiting_legs_;
                        int count_ = (waiting_legs_ = waiting_order_.getLegs()).length;

                        for(int i = 0; i < count_; ++i)
                        {
                            LegRow leg_v = waiting_legs_[i];
                            orders.remove(leg_v);
                        }
                    }
                }
            }

            // A cancelled notification row is not stored at all; replaceOrder removes such a row
            // instead.
            if (isPendingReplace(order_))
            {
                return;
            }

            // A blank id is not indexed by id, yet the row is still indexed by contract and
            // listed.
            if (Values.isNotBlank(order_.getOrderInfo().globalSLEOrderId))
            {
                ordersById.put(order_.getOrderInfo().globalSLEOrderId, order_);
            }

            indexByContract(order_);
            orders.add(order_);
            LegRow[] legs_v;
            // Leg rows follow the parent only for spread-leg orders that have legs.
            if (Values.isNotEmpty(legs_v = order_.getLegs()) && order_.getContractSource().isSpreadLeg())
            {
                int count_ = legs_v.length;

                for(int i = 0; i < count_; ++i)
                {
                    LegRow leg_v = legs_v[i];
                    orders.add(leg_v);
                }
            }
        }
        finally
        {
            AppUtils.unlockForWrite(orders);
        }

    }

    private static boolean isPendingReplace(final OrderNode order_)
    {
        return order_.isNotificationRow() && OrderNode.isCancelled(order_.getOrderStatus());
    }

    /**
     * Swaps in the new node for the row whose label equals its global id, then overwrites the
     * following leg rows by position. Example: parent at index 4 with two legs puts them at 5 and
     * 6, each only if the old entry there is a LegRow equal to or labelled like the new leg; the
     * loop stops at the list end. If no row matches, the indexes are still updated but nothing is
     * added to the list.
     */
    final void replaceOrder(final OrderNode order_)
    {
        AppUtils.lockForWrite(orders);

        try
        {
            if (isPendingReplace(order_))
            {
                removeOrder(order_);
                return;
            }

            if (Values.isNotBlank(order_.getOrderInfo().globalSLEOrderId))
            {
                ordersById.put(order_.getOrderInfo().globalSLEOrderId, order_);
            }

            indexByContract(order_);
            int i = 0;

            for(int c = orders.size(); i < c; ++i)
            {
                OrderHolder order_v = (OrderHolder)orders.get(i);
                if (Values.equalsNullSafe(order_.getOrderInfo().globalSLEOrderId, order_v.getLabel()) && order_v instanceof OrderNode)
                {
                    orders.set(i, order_);
                    LegRow[] legs_v;
                    if (Values.isNotEmpty(legs_v = order_.getLegs()) && order_.getContractSource().isSpreadLeg())
                    {
                        for(int j = 0; j < legs_v.length; ++j)
                        {
                            int leg_pos_ = i + j + 1;
                            if (leg_pos_ >= c)
                            {
                                break;
                            }

                            OrderHolder old_v;
                            if ((old_v = (OrderHolder)orders.get(leg_pos_)) instanceof LegRow)
                            {
                                LegRow old_leg_v = (LegRow)old_v;
                                LegRow new_leg_v = legs_v[j];
                                if (Values.equalsNullSafe(old_leg_v, new_leg_v) || Values.equalsNullSafe(old_leg_v.getLabel(), new_leg_v.getLabel()))
                                {
                                    orders.set(leg_pos_, new_leg_v);
                                }
                            }
                        }
                    }

                    return;
                }
            }

        }
        finally
        {
            AppUtils.unlockForWrite(orders);
        }

    }

    final void removeOrder(final OrderNode order_)
    {
        AppUtils.lockForWrite(orders);

        try
        {
            // A null or unknown id simply finds nothing in the map.
            ordersById.remove(order_.getOrderInfo().globalSLEOrderId);
            GLContract contract_ = order_.getContractSource().getGlContract();
            Set set_v;
            if ((set_v = (Set)ordersByContract.get(contract_)) == null)
            {
                // A contract with no label set is only logged; the row is still removed from the
                // list below.
                log.info(new StringBuilder().append("Cannot remove empty data: ").append(LogSanitizer.sanitizeObject(contract_)).append("/").append(LogSanitizer.sanitizeObject(order_)).toString());
            }
            else
            {
                set_v.remove(order_.getLabel());
                if (set_v.isEmpty())
                {
                    ordersByContract.remove(contract_);
                }
            }

            orders.remove(order_);
            // For spread orders each leg row is removed too.
            if (order_.getContractSource().isSpreadLeg())
            {
                LegRow[] legs_v;
                int count_ = (legs_v = order_.getLegs()).length;

                for(int i = 0; i < count_; ++i)
                {
                    LegRow leg_v = legs_v[i];
                    orders.remove(leg_v);
                }
            }
        }
        finally
        {
            AppUtils.unlockForWrite(orders);
        }

    }

    final void clear()
    {
        AppUtils.lockForWrite(orders);

        try
        {
            // Each OrderNode is destroyed before the maps and the list are emptied; leg rows are
            // dropped without destroy.
            Iterator iterator_ = orders.iterator();

            while(iterator_.hasNext())
            {
                OrderHolder order_v = (OrderHolder)iterator_.next();
                if (order_v instanceof OrderNode)
                {
                    OrderNode order_ = (OrderNode)order_v;
                    order_.destroy();
                }
            }

            ordersById.clear();
            ordersByContract.clear();
            orders.clear();
        }
        finally
        {
            AppUtils.unlockForWrite(orders);
        }

    }

    public final EventList getReadOnlyOrders()
    {
        return readOnlyOrders;
    }

    public final EventList getOrderView()
    {
        return sleOrderView;
    }

    /**
     * Filters the OrderNode view while it is read-locked through AppUtils and returns a new list,
     * so callers can use the result without holding the lock.
     */
    public final List findOrders(final Predicate filter_)
    {
        AppUtils.lockForRead(sleOrderView);

        List result_;
        try
        {
            result_ = (List)sleOrderView.stream().filter(filter_).collect(Collectors.toList());
        }
        finally
        {
            AppUtils.unlockForRead(sleOrderView);
        }

        return result_;
    }

    /**
     * Returns null for an unknown id.
     */
    public final OrderNode getOrderById(final String sle_order_id_)
    {
        AppUtils.lockForRead(orders);

        OrderNode result_;
        try
        {
            result_ = (OrderNode)ordersById.get(sle_order_id_);
        }
        finally
        {
            AppUtils.unlockForRead(orders);
        }

        return result_;
    }

    /**
     * Returns null, not an empty list, when the contract has no labels; otherwise each label is
     * looked up in ordersById, so a label with no id entry yields null, and nodes are kept when
     * filter_ is null or accepts them.
     */
    public final List getOrdersByContract(final GLContract contract_, final OrderFilter filter_)
    {
        AppUtils.lockForRead(orders);

        List result_;
        try
        {
            Set set_v;
            List list_;
            if (!Values.isNotEmpty(set_v = (Set)ordersByContract.get(contract_)))
            {
                list_ = null;
            }
            else
            {
                list_ = new ArrayList();
                Iterator ids_ = set_v.iterator();

                while(ids_.hasNext())
                {
                    String id_v = (String)ids_.next();
                    OrderNode order_ = (OrderNode)ordersById.get(id_v);
                    if (filter_ == null || filter_.accepts(order_))
                    {
                        list_.add(order_);
                    }
                }
            }

            result_ = list_;
        }
        finally
        {
            AppUtils.unlockForRead(orders);
        }

        return result_;
    }

    /**
     * Same walk as getOrdersByContract, but it tests filter_.allows instead of accepts.
     */
    public final List getOrdersByContractFiltered(final GLContract contract_, final OrderFilter filter_)
    {
        AppUtils.lockForRead(orders);

        List result_;
        try
        {
            Set set_v;
            List list_;
            if (!Values.isNotEmpty(set_v = (Set)ordersByContract.get(contract_)))
            {
                list_ = null;
            }
            else
            {
                list_ = new ArrayList();
                Iterator ids_ = set_v.iterator();

                while(ids_.hasNext())
                {
                    String id_v = (String)ids_.next();
                    OrderNode order_ = (OrderNode)ordersById.get(id_v);
                    if (filter_ == null || filter_.allows(order_))
                    {
                        list_.add(order_);
                    }
                }
            }

            result_ = list_;
        }
        finally
        {
            AppUtils.unlockForRead(orders);
        }

        return result_;
    }

    /**
     * Callers hold the write lock; the set is created on first use and a repeated label collapses
     * in the HashSet.
     */
    private void indexByContract(final OrderNode order_)
    {
        GLContract contract_ = order_.getContractSource().getGlContract();
        Set set_v;
        if ((set_v = (Set)ordersByContract.get(contract_)) == null)
        {
            set_v = new HashSet();
            ordersByContract.put(contract_, set_v);
        }

        set_v.add(order_.getLabel());
    }
}
