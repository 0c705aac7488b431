/*
 * Runnable that calls refresh on each Refreshable5 held by the handler's controller, in the order
 * they were added.
 */
package app.ui;

import java.util.Iterator;

final class PanelRefreshTask2
	implements Runnable
{

	PanelRefreshTask2(StrategySelectionHandler handler)
	{
		super();
		this.handler = handler;
	}

	public final void run()
	{
		Refreshable5 refreshable;
		for (Iterator iterator = handler.controller.listeners.iterator(); iterator.hasNext(); refreshable.refresh())
			refreshable = (Refreshable5)iterator.next();

	}

	private StrategySelectionHandler handler;
}
