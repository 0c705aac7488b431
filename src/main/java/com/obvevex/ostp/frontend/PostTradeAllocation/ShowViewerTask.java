package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.TraderApp;

final class ShowViewerTask implements Runnable
{
	private ViewerActionListener listener;
	
	ShowViewerTask(ViewerActionListener listener)
	{
		this.listener = listener;
	}
	public final void run()
	{
		// Opens this viewer again on the same orders, read-only, as the amend view.
		try
		{
			listener.viewer.open(listener.viewer.getOrders(), false, null, null, true);
		}
		catch (AllocationException e)
		{
			TraderApp.showErrorWithComponent(listener.viewer, "Allocation Viewer", e.getLocalizedMessage());
		}
	}
}
