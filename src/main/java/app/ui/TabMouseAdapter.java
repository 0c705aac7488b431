/*
 * Mouse listener installed by TabSelectionHandler. It forwards clicks that land on a tab header to
 * the handler's onTabClicked; presses are only passed to the superclass.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

final class TabMouseAdapter extends MouseAdapter {
    private JTabbedPane tabbedPane;
    private TabSelectionHandler owner;

    TabMouseAdapter(TabSelectionHandler owner, JTabbedPane tabbedPane) {
        this.owner = owner;
        this.tabbedPane = tabbedPane;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        super.mousePressed(e);
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
        // indexAtLocation returns -1 when the point is not on any tab.
        int tabNumber = owner.tabbedPane.indexAtLocation(event.getX(), event.getY());
        Component selectedTab = owner.tabbedPane.getSelectedComponent();
        // clicks below the tab row are not tab clicks
        if (selectedTab != null && event.getY() > selectedTab.getLocation().getY()) {
            tabNumber = -1;
        }
        if (tabNumber != -1) {
            // Passes this adapter's pane, which is the same one the owner was built with.
            owner.onTabClicked(tabbedPane, event);
        }
    }
}
