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
		// Re-shows this viewer's content pane and panel through the application context.
		TraderApp.getInstance().showViewer(listener.viewer.getContentPane(), 
				listener.viewer.viewerPanel, false, null, null, true); 
	}
}
