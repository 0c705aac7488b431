/*
 * Turns a left click on a tabbed pane's last tab into a new-tab request. The controller's
 * refreshTab keeps its placeholder at that position, which is what makes this test work.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

final class NewTabMouseAdapter extends MouseAdapter {
    private NewTabController owner;
    private JTabbedPane tabPane;

    NewTabMouseAdapter(final NewTabController _owner, final JTabbedPane _tabPane) {
        super();
        owner = _owner;
        tabPane = _tabPane;
    }

    @Override
    public final void mouseClicked(final MouseEvent __event) {
        if (!SwingUtilities.isLeftMouseButton(__event)) {
            return;
        }
        final int index = tabPane.indexAtLocation(__event.getX(), __event.getY());
        // indexAtLocation returns -1 when the click falls outside every tab.
        if (index == -1) {
            return;
        }
        if (index == tabPane.getTabCount() - 1) {
            owner.creator.onNewTab(owner.tabPane);
            owner.refreshTab();
        }
    }
}
