/*
 * Finishes setting up the settings view once it sits in a window. On the first parent change that
 * finds a JFrame, it restores the frame bounds and installs the menu bar. It also makes a close
 * request save settings instead of closing the frame.
 */
package app.ui;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JFrame;

final class SettingsHierarchyListener implements HierarchyListener {
    private TreeController settingsTree;
    final TreeContext settingsView;

    SettingsHierarchyListener(TreeContext view, TreeController settingsTree2) {
        this.settingsView = view;
        this.settingsTree = settingsTree2;
    }

    @Override
    public final void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) > 0) {
            // Because window is set here, setup runs once; a top-level parent that is not a JFrame
            // is still stored, and no setup happens then.
            if (settingsView.window == null) {
                settingsView.window = WindowUtils.getTopLevelParent(settingsView);
                if (settingsView.window instanceof JFrame) {
                    JFrame frame = (JFrame) settingsView.window;
                    settingsView.restoreBounds(frame);
                    settingsView.installMenuBar(frame, settingsTree);
                    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                    frame.addWindowListener(new SettingsWindowCloser(this));
                }
            }
        }
    }
}
