/*
 * Window listener that HierarchyWatcher attaches to a viewer's host window; a close request
 * finishes the viewer with CANCEL, as its Close button does.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowAdapter extends WindowAdapter {
    private HierarchyWatcher watcher;

    CloseWindowAdapter(final HierarchyWatcher hierarchyWatcher) {
        super();
        watcher = hierarchyWatcher;
    }

    @Override public final void windowClosing(@SuppressWarnings("unused")
                                              final WindowEvent windowEvent) {
        watcher.viewer.finish(ViewerResult.CANCEL);
    }

    @Override public final void windowClosed(@SuppressWarnings("unused")
                                             final WindowEvent windowEvent) {
    }
}
