package com.obvevex.ostp.frontend.PostTradeAllocation;

final class RefreshTask implements Runnable
{
    private AllocationViewer viewer;

    RefreshTask(AllocationViewer viewer)
    {
        this.viewer = viewer;
    }

    public final void run()
    {
        // The orders are released before the open viewers are closed.
        viewer.releaseOrders();
        viewer.closeInstances();
    }
}
