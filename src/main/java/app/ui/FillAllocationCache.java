package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the fill allocations recorded per fill and of the account last recorded per order
 */
final class FillAllocationCache {
    /**
     * Map to hold FillAllocation information for fills
     */
    private final Map fillAllocations = Collections.synchronizedMap( new HashMap() );

    /**
     * Map to hold account information for orders
     */
    private final Map orderAccounts = Collections.synchronizedMap( new HashMap() );

    /**
     * Each fill gets one allocation: the order's whole lot count to its account. A second call for
     * the same fill id replaces the first.
     */
    public final StartupReport[] recordFill( final OrderInfo order, final FillInfo fill ) {
        AppUtils.requireNonNull(order);
        AppUtils.requireNonNull(fill);
        StartupReport[] fillAllocations;
        final FillInfo fillInfo = fill;

        final OrderInfo orderInfo = order;
        final String account = orderInfo.getAccount();
        fillAllocations = new StartupReport[] { new StartupReport( account, fillInfo.getLots() ) };

        this.fillAllocations.put( fill.getFillId(), fillAllocations );

        // The account stored here is what isForeignOrder compares later calls against.
        orderAccounts.put( order.globalSLEOrderId, order.account );

        final StartupReport[] retVal = fillAllocations;
        return retVal;
    }

    public final static boolean isMultipleAccount( final OrderInfo order ) {
        // The literal "[Multiple]" marks an order booked to several accounts.
        return "[Multiple]".equals( order.account );
    }

    /**
     * Return the fill allocation info for the given fill
     */
    public final StartupReport[] getAllocations( final FillInfo fill ) {
        return (StartupReport[]) this.fillAllocations.get( fill.getFillId() );
    }

    /**
     * Return true if the given order's account differs from what we have
     * previously recorded for it, or if the order has multiple accounts
     */
    public final boolean isForeignOrder( final OrderInfo order ) {
        final String lastAccount = (String) orderAccounts.get( order.globalSLEOrderId );
        // An order never recorded, or removed, is never foreign.
        if ( lastAccount == null ) {
            // We don't know anything about this order, so we haven't seen it
            return false;
        }
        // An order still on "[Multiple]" counts as foreign even when the account has not changed.
        if ( lastAccount.equals( order.account ) && ( !isMultipleAccount( order ) ) ) {
            // The account has not changed, and this order does not belong to multiple accounts
            return false;
        }
        return true;
    }

    /**
     * Return true if we've previously seen an order with the given globalSLEOrderId
     * and recorded its account
     */
    public final boolean containsOrder( final OrderInfo order ) {
        return orderAccounts.containsKey( order.globalSLEOrderId );
    }

    /**
     * Remove any data stored about this order
     */
    public final void removeOrder( final OrderInfo order ) {
        orderAccounts.remove( order.globalSLEOrderId );
    }

    /**
     * Remove any cached allocation data stored for the given fill
     */
    public final void removeFill( final FillInfo fill ) {
        fillAllocations.remove( fill.getFillId() );
    }

    /**
     * Clear out all known stored information
     */
    public final void clear() {
        fillAllocations.clear();
        orderAccounts.clear();
    }
}
