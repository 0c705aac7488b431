/*
 * On closing, closes the shared primary viewer window if one exists, clears the viewer's allocated
 * flag and resets the static primary reference to null.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.NoOpGatorWindowListener;

final class PrimaryCloseAction extends NoOpGatorWindowListener
{
    private AllocationViewer viewer;

    PrimaryCloseAction(AllocationViewer viewer2)
    {
        this.viewer = viewer2;
    }

    @Override
	public final void closing()
    {
        if (AllocationViewer.primaryInstance != null)
        {
            AllocationViewer.primaryInstance.closeWindow();
            viewer.allocated = false;
            AllocationViewer.primaryInstance = null;
        }
    }
}
