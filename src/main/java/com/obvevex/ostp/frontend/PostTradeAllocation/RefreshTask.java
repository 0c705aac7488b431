package com.obvevex.ostp.frontend.PostTradeAllocation;

final class RefreshTask implements Runnable
{
    private AllocationViewer viewer;

    RefreshTask(AllocationViewer viewer2)
    {
        this.viewer = viewer2;
    }

    public final void run()
    {
        // Data is reloaded before the view is refreshed, so the refresh shows the new data.
        AllocationViewer.reloadData(viewer);
        AllocationViewer.refreshViewer(viewer);
    }
}
