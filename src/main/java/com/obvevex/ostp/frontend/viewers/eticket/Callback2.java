package com.obvevex.ostp.frontend.viewers.eticket;

/**
 * interface for the WatchOther apply callback
 * 
 */
public interface Callback2 {
	/**
	 * Called after the trader selection changes through Select or Clear.
	 */
	public void refresh();
}
