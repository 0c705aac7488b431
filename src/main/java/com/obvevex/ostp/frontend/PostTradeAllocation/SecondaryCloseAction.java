package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.NoOpGatorWindowListener;

final class SecondaryCloseAction extends NoOpGatorWindowListener
{
    private AllocationViewer viewer;

    SecondaryCloseAction(AllocationViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
	public final void closing()
    {
        // The secondary window is left open while it shows the orders of a split group.
        if (viewer.hasSplitChildren == false)
        {
            if (AllocationViewer.secondaryInstance != null)
            {
                AllocationViewer.secondaryInstance.closeWindow();
                viewer.allocated = false;
                AllocationViewer.secondaryInstance = null;
            }
        }
    }
}
