package com.syvaren.glwebtrader.instrumentviewer;

/**
 * Calls repaintRows() on the owner of the given handler.
 */
final class OwnerRefreshRunnable implements Runnable
{
	private ColumnModelListener handler;
	
	OwnerRefreshRunnable(final ColumnModelListener handler)
	{
		super();
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		// Reads the handler's owner at run time, not when this object is built.
		handler.owner.repaintRows();
	}
}
