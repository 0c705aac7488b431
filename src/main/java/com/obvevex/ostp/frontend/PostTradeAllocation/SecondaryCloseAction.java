package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.NoOpGatorWindowListener;

final class SecondaryCloseAction extends NoOpGatorWindowListener
{
    private AllocationViewer viewer;

    SecondaryCloseAction(AllocationViewer viewer2)
    {
        this.viewer = viewer2;
    }

    @Override
	public final void closing()
    {
        // The secondary window is left open while a split is still running.
        if (viewer.splitInProgress == false)
        {
            if (AllocationViewer.secondaryInstance != null)
            {
                AllocationViewer.secondaryInstance.close();
                AllocationViewer.setActive(viewer, false);
                AllocationViewer.setSecondaryInstance(null);
            }
        }
    }
}
