package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.RefreshTimer;

import javax.swing.JComponent;

final class DelayedRefreshTask extends RefreshTimer
{

    /**
     * Runs when the timer fires and refreshes the owning viewer.
     */
    final public void onTimer()
    {
        owner.refresh();
    }

    private ETicketViewer owner;

	// The delay and flag arguments are ignored; a fixed delay of 500 is always used.
	DelayedRefreshTask(ETicketViewer eticketviewer, JComponent component, int i, boolean flag)
    {
        super(component, 500, false);
        owner = eticketviewer;
    }
}
