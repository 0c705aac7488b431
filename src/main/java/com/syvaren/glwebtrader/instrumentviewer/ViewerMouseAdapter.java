/*
 * Mouse listener for the viewer. A release is logged with the window title, trader and contract
 * source, the row under a right click is selected, and the popup handler gets the event plus a
 * MouseReleaseTask that opens the menu. Leaving the component clears hover state only while the
 * viewer reports hovering.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.BaseEventTable;
import app.ui.OrderTicketLog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ViewerMouseAdapter extends MouseAdapter
{
    /**
     * Package-visible so MouseReleaseTask can reach the panel.
     */
    final MarketWatchPanel viewer;

    ViewerMouseAdapter(MarketWatchPanel viewer)
    {
        this.viewer = viewer;
    }


    @Override
    public final void mouseReleased(MouseEvent event)
    {
        OrderTicketLog.logMouseClick(event, "mouseReleased [2]",
                this.viewer.frontendContext.getWindowTitle(), this.viewer.getTraderName(),
                this.viewer.getContractSource());
        BaseEventTable.selectOnRightClick(this.viewer.getTable(), event);
        this.viewer.popupHandler.handleClick(event, new MouseReleaseTask(this, event));
    }

    @Override
    public final void mouseExited(MouseEvent event)
    {
        super.mouseExited(event);
        if (this.viewer.isHovering)
        {
            MarketWatchPanel.clearHover(this.viewer);
        }
    }
}
