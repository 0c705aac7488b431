/*
 * Minimal view of an order request: its action, its sequence number and an assignable global order
 * id.
 */
package app.ui;

public interface OrderRequest2
{
    
    OrderAction2 getAction();
    
    String getGlobalSleOrderId();
    
    void setGlobalSleOrderId(String globalSLEOrderId);
    

    long getSequenceNumber();
    
}
