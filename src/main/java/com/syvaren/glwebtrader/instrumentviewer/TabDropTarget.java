/*
 * During a drag, selects the tab under the cursor, but only when that tab holds a
 * CustomInstrumentViewerTab; other tab kinds are never selected this way.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;

final class TabDropTarget extends DropTarget {

    private static final long serialVersionUID = 1L;
    private MarketWatchPanel2 owner;

    TabDropTarget(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final synchronized void dragOver(DropTargetDragEvent dtde) {

        // No tab switches while the tabbed pane is disabled.
        if (!owner.tabbedPane.isEnabled()) {
            return;
        }
        int tabIndex;
        tabIndex = owner.tabbedPane.indexAtLocation(dtde.getLocation().x, dtde.getLocation().y);
        // indexAtLocation returns -1 when the cursor is off every tab, and hovering the tab that
        // is already selected does nothing.
        if (tabIndex >= 0 && tabIndex != owner.tabbedPane.getSelectedIndex()) {
            Component component = owner.tabbedPane.getComponentAt(tabIndex);
            if (component instanceof CustomInstrumentViewerTab) {
                // select tab under the mouse cursor
                owner.tabbedPane.setSelectedIndex(tabIndex);
            }
        }
    }
}
