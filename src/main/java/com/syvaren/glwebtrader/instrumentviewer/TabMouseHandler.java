/*
 * Handles clicks on the tab strip. A right click on a tab opens a TabPopupMenu that is told
 * whether the tab is custom, and a middle click removes the tab. Clicks that isSeparatorTab
 * reports as the separator are ignored.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class TabMouseHandler extends MouseAdapter {

    private MarketWatchPanel2 owner;

    TabMouseHandler(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        int tabIndex;
        Component component;
        // Off every tab this is -1; that value reaches isSeparatorTab and, on a middle click,
        // removeTab unchanged.
        tabIndex = owner.tabbedPane.indexAtLocation(e.getX(), e.getY());
        if (!owner.isSeparatorTab(tabIndex)) {
            if (tabIndex >= 0 && SwingUtilities.isRightMouseButton(e)) {
                component = owner.tabbedPane.getComponentAt(tabIndex);
                boolean isCustom = component instanceof CustomInstrumentViewerTab;
                TabPopupMenu tabPopupMenu = new TabPopupMenu(owner, isCustom);
                tabPopupMenu.show(owner.tabbedPane, e.getX(), e.getY());
            } else if (SwingUtilities.isMiddleMouseButton(e)) {
                owner.removeTab(tabIndex);
            }
        }
    }

}
