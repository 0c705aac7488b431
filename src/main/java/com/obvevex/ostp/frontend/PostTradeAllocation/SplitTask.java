/*
 * Runs the viewer's order split on the thread that starts it after a commit.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

final class SplitTask implements Runnable
{
	private ViewerActionListener listener;

	SplitTask(ViewerActionListener listener)
	{
		this.listener = listener;
	}
	public final void run()
	{
		listener.viewer.splitOrders();
	}
}
