/*
 * Holds one order request to be dispatched, in one of two forms. The multi-order form carries an
 * array of order infos. The single-order form carries one order info plus batch and spool flags.
 * Every field is fixed at construction except the global order id, which can be assigned later,
 * but only for send actions. The action, client id and client BID must all be non-null.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public final class DefaultOrderRequest implements OrderRequest2
{

    private final OrderAction2 action;
    private final String clientId;
    private final OrderInfo orderInfo;
    private final long sequenceNumber;
    private String globalSleOrderId;
    
    private final boolean batchStart;
    private final boolean batchEnd;
    private final boolean spooled;
    
    private final OrderInfo[] orderInfos;
    
    
    /**
     * Multi-order form: it has no single order info and no global id, and all three flags are
     * false. The array is stored as given.
     */
    public DefaultOrderRequest(OrderAction2 action, String clientId, String clientBID, OrderInfo[] orderInfos, long serviceSequenceNumber)
    {
        
        super();
        if (action == null) throw new NullPointerException();
        if (clientId == null) throw new NullPointerException();
        if (clientBID == null) throw new NullPointerException();
        this.action = action;
        this.clientId = clientId;
        this.orderInfo = null;
        this.globalSleOrderId = null;
        this.sequenceNumber = serviceSequenceNumber;
        this.batchStart = false;
        this.batchEnd = false;
        this.spooled = false;
        this.orderInfos = orderInfos;
      
    }
    
    /** batch start and batch end exclude each other, and neither may be combined with spooled */
    public DefaultOrderRequest(String globalSleOrderId,
                               OrderAction2 action,
                               String clientId, 
                               String clientBID, 
                               OrderInfo orderInfo, 
                               long serviceSequenceNumber,
                               boolean batchStart, 
                               boolean batchEnd,
                               boolean spooled,
                               OmsOperation omsOperation)
    {
        
        super();
        // Rejects invalid flag combinations, because && binds tighter than ||. The rejected cases
        // are start with end, or either of them with spooled. For example, start=true, end=false,
        // spooled=true throws, while spooled alone is accepted.
        if (batchStart && batchEnd || (batchStart || batchEnd) && spooled ) throw new IllegalArgumentException();
        if (action == null) throw new NullPointerException();
        if (clientId == null) throw new NullPointerException();
        if (clientBID == null) throw new NullPointerException();
        this.action = action;
        this.clientId = clientId;
        this.orderInfo = orderInfo;
        // The global id may be null here and filled in later through setGlobalSleOrderId.
        this.globalSleOrderId = globalSleOrderId;
        this.sequenceNumber = serviceSequenceNumber;
        this.batchStart = batchStart;
        this.batchEnd = batchEnd;
        this.spooled = spooled;
        // In the single-order form the array is always null, so these requests are read through
        // getOrderInfo instead.
        this.orderInfos = null;
        
    }
    

    
    @Override
    public final OrderAction2 getAction()
    {
        
        return action;
        
    }
    
    public final OrderInfo getOrderInfo()
    {
        
        return orderInfo;
        
    }
    
    public final String getClientId()
    {
        
        return clientId;
        
    }
    
    @Override
    public final String getGlobalSleOrderId()
    {
        
        return globalSleOrderId;
        
    }
    
    
    public final boolean isBatchStart()
    {
        
        return batchStart;
        
    }
    
    public final boolean isBatchEnd()
    {
        
        return batchEnd;
        
    }
    
    
    public final boolean isSpooled()
    {
        
        return spooled;
        
    }
    
    
    @Override
    public final void setGlobalSleOrderId(String globalSleOrderId)
    {
        
        // Only single and multi send actions accept an id. Cancel, replace and V5 message requests
        // throw instead.
        if (action == OrderAction2.ORDER_SEND_REQUEST || action == OrderAction2.ORDER_SEND_REQUESTS)
        {
            this.globalSleOrderId = globalSleOrderId;
        }
        else
        {
            throw new UnsupportedOperationException("Cannot set globalSLEOrderId on action: " + action);
        }
    }
    
    @Override
    public final long getSequenceNumber()
    {
        
        return sequenceNumber;
        
    }    

    /**
     * Returns the array held by the request itself, so a caller's changes to its elements are
     * visible here.
     */
    public final OrderInfo[] getOrderInfos()
    {
        return orderInfos;
    }
    
}
