/*
 * Hierarchy listener that reacts when a viewer panel lands in a new top-level window. It records
 * that window as the viewer's hostContainer, installs the viewer's menu bar on it, and adds a
 * CloseWindowAdapter, so closing the window finishes the viewer.
 */
package app.ui;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

final class HierarchyWatcher implements HierarchyListener {
    final ViewerPanel viewer;

    HierarchyWatcher(final ViewerPanel viewerPanel) {
        viewer = viewerPanel;
    }

    @Override
    public final void hierarchyChanged(final HierarchyEvent hierarchyEvent) {
        // Bit 1 is HierarchyEvent.PARENT_CHANGED; other hierarchy changes are ignored.
        if ((hierarchyEvent.getChangeFlags() & 1L) > 0L) {
            final Container container = WindowUtils.getTopLevelParent(viewer);
            // A repeat event for the same window does nothing, so listeners are not added twice.
            // Any host other than a JFrame or an OrderDialog throws.
            if (viewer.hostContainer == null || container != viewer.hostContainer) {
                viewer.hostContainer = container;
                if (container instanceof JFrame) {
                    final JFrame frame;
                    (frame = (JFrame) viewer.hostContainer).setJMenuBar(viewer.menuBar);
                } else if (container instanceof OrderDialog) {
                    final OrderDialog orderDialog;
                    (orderDialog = (OrderDialog) viewer.hostContainer).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                    orderDialog.setJMenuBar(viewer.menuBar);
                } else {
                    throw new UnsupportedOperationException("Unknown frame type: " + container.getClass().getName());
                }
                final Window WINDOW;
                (WINDOW = (Window)container).addWindowListener(new CloseWindowAdapter(this));
            }
        }
    }
}
