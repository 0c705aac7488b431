/*
 * Watches the owner panel's place in the component hierarchy. When its parent changes and the
 * top-level container differs from the stored window, that container becomes the owner's window.
 * For a JFrame, it moves the window listener off the old frame and applies the stored title and
 * bounds. It also takes over closing, disables the menu items and installs the owner's menu bar.
 * For any new container, it then registers the settings tab with the host and syncs the menu bar
 * with the selected tab. Last, it posts the minimal-GUI update to the event dispatch thread.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.WindowUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

final class FrameHierarchyListener implements HierarchyListener {

    final MarketWatchPanel2 owner;

    /**
     * The listener on the current frame, kept so that it can be removed when the panel moves to
     * another frame.
     */
    private FrameWindowListener windowListener;

    FrameHierarchyListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) > 0) {
            // the parent has changed

            // check if no window or window have changed
            Container topLevelParent = WindowUtils.getTopLevelParent(owner);
            // A null window always counts as a change, so the first attachment runs this branch.
            if (owner.window == null || topLevelParent != owner.window) {
                // window has changed
                if (topLevelParent instanceof JFrame) {
                    if (owner.window instanceof JFrame && windowListener != null) {
                        ((JFrame) owner.window).removeWindowListener(windowListener);
                    }
                    owner.window = topLevelParent;
                    JFrame frame = (JFrame) owner.window;
                    // An unset title is taken from the frame's own title, so a title already in
                    // the settings wins.
                    if (owner.individualSettings.getTitle() == null) {
                        owner.individualSettings.setTitle(frame.getTitle());
                    }

                    owner.setWindowTitle(owner.individualSettings.getTitle());
                    owner.applyWindowBounds(frame);

                    // The frame no longer closes by itself; closing is left to the window listener
                    // added next.
                    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    windowListener = new FrameWindowListener(FrameHierarchyListener.this);
                    frame.addWindowListener(windowListener);
                    // disable all menu items

                    owner.updateMenu(null, false, false, false, false);
                    frame.setJMenuBar(owner.menuBar);
                }
                owner.host.addTab(owner.getWindowTitle(), owner.settingsPanel);
                owner.host.refreshViewerTags(owner);

                // sync the menu bar with the selected tab
                if (!owner.isSelectedSeparator()) {
                    Component selectedComponent = owner.tabbedPane.getSelectedComponent();
                    if (selectedComponent != null) {
                        owner.menuBar.setToolPanel(((InstrumentViewerPanel2) selectedComponent).getPanel());
                        owner.menuBar.setStatusPanel(owner.toolbar, ((InstrumentViewerPanel2) selectedComponent).isEditable());
                    }
                }

                SwingUtilities.invokeLater(new DeferredMinimalGuiUpdate(FrameHierarchyListener.this));
            }
        }
    }
}
