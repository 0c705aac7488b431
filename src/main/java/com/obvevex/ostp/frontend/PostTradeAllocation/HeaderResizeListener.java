package com.obvevex.ostp.frontend.PostTradeAllocation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listener that matches the height of the account header cells to the allocation table header when it is resized
 */
final class HeaderResizeListener extends ComponentAdapter {

    private AllocationPanel panel;

    HeaderResizeListener(AllocationPanel panel) {

        this.panel = panel;
    }

    /**
     * Keeps each header cell's width and sets its height to the fills table header's height minus
     * 2 pixels, so the cell row lines up with that header.
     */
    public final void componentResized(final ComponentEvent componentEvent) {
        for (int i = 0; i < this.panel.accountCells.size(); ++i) {
            final Component component;
            final int width = (component = this.panel.accountCells.get(i)).getWidth();
            panel.accountCells.get(i).setPreferredSize(new Dimension(width, this.panel.allocTable.getTableHeader().getHeight() - 2));
        }
    }
}
