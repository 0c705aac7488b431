/*
 * Single shared holder of the ContractAction that this tracker has subscribed to the shared
 * context. Setting a new owner swaps the subscription, and release drops it.
 */
package com.obvevex.ostp.frontend.strategyviewer.table;

import app.ui.ContextHolder;
import app.ui.ContractAction;

public final class SelectionTracker {
	private ContractAction owner = null;
	private static SelectionTracker instance = null;
	
	private SelectionTracker()
	{
		
	}
		
	/**
	 * Created lazily; the method is synchronized so concurrent first calls share one instance,
	 * while setOwner and release are not synchronized.
	 */
	public synchronized static SelectionTracker getInstance()
	{
		if( instance == null )
		{
			instance   = new SelectionTracker();
		}
		return instance;
	}
	
	public final void setOwner( ContractAction newOwner)
	{
		// The previous owner is unsubscribed first, even when it is null, before the new one is
		// added.
		ContextHolder.getContext().unsubscribe(this.owner);		
		ContextHolder.getContext().addContractAction(newOwner);
		this.owner = newOwner;
	}
	
	public final void release( ContractAction candidate 	)
	{
		//reset handlers
		ContextHolder.getContext().unsubscribe(this.owner);		
		// The candidate is unsubscribed as well, which covers a panel that is no longer the
		// recorded owner.
		ContextHolder.getContext().unsubscribe(candidate);
		this.owner = null;		
	}

}
