/*
 * Receives order lifecycle callbacks, each carrying the order as a Contract, plus a switch for a
 * busy state.
 */
package app.ui;

public interface OrderActionListener 
{
	public void onOrderAdded(Contract order);
	public void onOrderChanged(Contract order);
    public void onOrderRemoved(Contract order);
    public void onOrderFilled(Contract order);
    public void onOrderCancelled(Contract order);
    public void onOrderRejected(Contract order);
    public void setBusy(boolean busy);
}
