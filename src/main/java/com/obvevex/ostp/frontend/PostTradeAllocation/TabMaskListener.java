/*
 * Outside allocation mode, a mouse click on a tabbed pane adds the selected tab as a bit to the
 * viewer's profile mask while the calculate button is enabled. It then refreshes the viewer state.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

final class TabMaskListener extends MouseAdapter
{
    private AllocationViewer viewer;

    TabMaskListener(AllocationViewer viewer2)
    {
        this.viewer = viewer2;
    }

    public final void mouseClicked(MouseEvent e)
    {
        super.mouseClicked(e);
        if ((viewer.isAllocated() == false) && (e.getID() == MouseEvent.MOUSE_CLICKED)
                && (e.getSource() instanceof JTabbedPane))
        {
            if (viewer.calculateButton.isEnabled())
            {
                int exponent = ((JTabbedPane) e.getSource()).getSelectedIndex();

                // Tab index n sets bit 2^n; for example, tab 3 ORs in 8. Bits are only ever added
                // here, never cleared.
                viewer.selectedProfileMask = viewer.selectedProfileMask | (int) Math.pow(2, exponent);
            }

            viewer.refreshState();
        }
    }
}
