/*
 * Owns the client-side order cache and two fill stores, one for fills attached to orders and one
 * for outstanding fills, and applies incoming order and fill updates to them. updateOrder and
 * updateFill either create a new view or change the cached one in place and then write it back
 * with replace or update, so the stores reindex it. A fill moves to the outstanding store when an
 * update reassigns it to the outstanding order id, or when moveFillToOutstanding is called.
 */
package app.ui;

import com.obvevex.ostp.clientserver.ShutdownHooks;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OrderRegistry {
    private static final Logger log = LoggerFactory.getLogger(OrderRegistry.class);
    
    private final StatusSource source;
    private final OrderCache orders =  new OrderCache();
    private final FillStore fills = new FillStore();
    private final FillStore outstandingFills = new FillStore();
    
    public OrderRegistry(StatusSource source) {
        AppUtils.requireNonNull(source);
        this.source = source;
    }
    
    public final StatusSource getContext() {
        return this.source;
    }

    
    public final OrderCache getOrders() {
        return this.orders;
    }
    
    public final FillStore getFills() {
        return this.fills;
    }
    
    public final FillStore getOutstandingFills() {
        return this.outstandingFills;
    }
    
    public final OrderNode updateOrder(OrderInfo ord) {
        // A null info skips the lookup and goes to the create branch with null.
        var node = ord == null ? null : this.orders.getOrderById(ord.globalSLEOrderId);

        if (node == null) {
            node = new OrderNode(this.source, ord);
            this.orders.addOrder(node);
        } else {
            node.updateOrder(ord);
            this.orders.replaceOrder(node);
            
            var orduvo = node.getOrderState();
            var newVal = orduvo.getValue();
            // When the order state has a previous value and allocAccountId differs between it and
            // the new value, all registered shutdown hooks are run.
            if (orduvo.getPrevious().isPresent()) {
                var oldVal = orduvo.getPrevious().get();
                //check if the account is matching
                boolean t = !Values.equalsNullSafe(newVal.allocAccountId, oldVal.allocAccountId);
                if (t) {
                    ShutdownHooks.getInstance().runAll();
                }
            }
            
            //if this is a parent order, run update on the 
            //children
            if (OrderActions.isParentOrder(node)) {
                // After a parent order changes, each of its children is also passed through
                // replaceOrder.
                for (var child : node.getChildArray()) {
                    this.orders.replaceOrder(child);
                }
            }
        }
        return node;
    }
    
    public final Optional<OrderNode> removeOrder(String id) {
        var order = this.orders.getOrderById(id);
        if (order != null) {
            this.orders.removeOrder(order);
            // Only the main fill store is cleared for the order; its outstanding fills stay.
            this.fills.removeByOrderId(order.getOrderInfo().getGlobalSLEOrderId());
        }
        return Optional.ofNullable(order);
    }
    
    public final Optional<FillView> updateFill(FillInfo fill) {
        // Looks in the main store first and falls back to the outstanding store.
        FillView fillView = this.fills.getById(fill.getFillId()) == null
                ? this.outstandingFills.getById(fill.getFillId())
                : this.fills.getById(fill.getFillId());

        if (fillView == null) {
            final String orderId = fill.getGlobalSLEOrderId();
            OrderNode order = this.orders.getOrderById(orderId);
            LegRow leg = (order == null) ? null : order.getLegByContract(fill.getGlContract());
            Optional<FillView> result = Optional.empty();
            
            // For a new fill, a strategy contract on a known order creates a view on the order,
            // and a matching leg creates a view on the leg. When both hold, two views with the
            // same fill id are added and the leg view is returned; when neither holds, nothing is
            // stored and the result is empty.
            if (order != null && fill.getGlContract().getMarketLicsym().isStrategy()) {
                fillView = new FillView(order, fill);
                this.fills.add(fillView);
                result = Optional.of(fillView);
            } 
            if (leg != null) {
                //register the fill on the order book, as a new fill
                fillView = new FillView(leg, fill);
                this.fills.add(fillView);

                result = Optional.of(fillView);
            }
            //return the result
            return result;
        } else {
            //this is an existing fill, just check
            //if the fill info has been changed
            if (!Values.equalsNullSafe(fill.getGlobalSLEOrderId(), fillView.getFillInfo().getGlobalSLEOrderId())) {
                // When the new order id equals the outstanding prefix plus the old info's client
                // exec id (for exec id E1, VTL_Outstanding_Fill;E1), the view is detached and
                // updated in the outstanding store, which adds it if absent. The main store keeps
                // its entry.
                if (Values.equalsNullSafe(fill.getGlobalSLEOrderId(), "VTL_Outstanding_Fill;"+fillView.getFillInfo().getClientExecId())) {
                    fillView.detachOrder();
                    this.outstandingFills.update(fillView);
                    return Optional.of(fillView);
                } else {
                    //ERROR
                    log.error("*** updateFill - wrong order: " + fill);
                    return Optional.empty();
                }
            } else {
                //update fill info and return
                fillView.updateFill(fill);
                this.fills.update(fillView);
                return Optional.of(fillView);
            }
        }
    }
    
    public final Optional<FillView> moveFillToOutstanding(String fillId) {
        FillView fill = this.fills.getById(fillId);
        if (fill!=null) {
            this.fills.remove(fill);
        }
        
        // A fill present only in the outstanding store is reindexed there, while one taken out of
        // the main store is added to it.
        if (fill==null&&this.outstandingFills.getById(fillId)!=null) {
            fill = this.outstandingFills.getById(fillId);
            this.outstandingFills.update(fill);
        } else if (fill != null) {
            // Reached with a fill taken from the main store; an id unknown in both stores adds
            // nothing.
            this.outstandingFills.add(fill);
        }
        
        return Optional.ofNullable(fill);
    }
    
    
    /**
     * Clear all
     */
    public final void clear() {
        // Clears the order cache and both fill stores; the status source is kept.
        this.orders.clear();
        this.fills.clear();
        this.outstandingFills.clear();
    }
}
