package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.BaseEventTable;
import app.ui.OrderTicketLog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Logs mouse releases on the viewer table and clears hover state when the pointer leaves it.
 */
final class ViewerMouseAdapter extends MouseAdapter
{
    final MarketWatchPanel viewer;

    ViewerMouseAdapter(MarketWatchPanel paramInstrumentViewer)
    {
        this.viewer = paramInstrumentViewer;
    }


    @Override
    public final void mouseReleased(MouseEvent paramMouseEvent)
    {
        // Logging comes first so each release is recorded even if later handling fails.
        OrderTicketLog.logMouseClick(paramMouseEvent, "mouseReleased [2]",
                this.viewer.frontendContext.getWindowTitle(), this.viewer.getTraderName(),
                this.viewer.getContractSource());
        // Records the selection state before the deferred task runs, when selection may already
        // have changed.
        BaseEventTable.selectOnRightClick(this.viewer.getTable(), paramMouseEvent);
        // The actual release handling is handed to the event tracker as a task instead of running
        // here.
        this.viewer.popupHandler.handleClick(paramMouseEvent, new MouseReleaseTask(this, paramMouseEvent));
    }

    @Override
    public final void mouseExited(MouseEvent paramMouseEvent)
    {
        super.mouseExited(paramMouseEvent);
        // Clears hover only when it is set, avoiding needless work on each exit.
        if (this.viewer.isHovering)
        {
            MarketWatchPanel.clearHover(this.viewer);
        }
    }
}
