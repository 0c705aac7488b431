package com.obvevex.ostp.frontend.PostTradeAllocation;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SingleItemEnableListener implements ItemListener
{
    private AllocationViewer viewer;

    SingleItemEnableListener(AllocationViewer viewer2)
    {
        this.viewer = viewer2;
    }

    public final void itemStateChanged(ItemEvent e)
    {
		/**
		 * while the profile combo holds a single record, the remove
		 * account button is enabled only while that record is selected.
		 */
        if (viewer.profileCombo.getItemCount() == 1)
        {
            viewer.applyButton.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
        }
    }
}
