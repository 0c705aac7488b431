/*
 * Keeps a class workspace entry current: whenever its window moves or is resized, the entry
 * captures that window again, refreshing its stored window settings.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.GatorWindow;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowBoundsListener extends ComponentAdapter {
    private ClassWorkspaceEntry entry;
    private GatorWindow window;

    WindowBoundsListener(WorkspaceRegistry registry, ClassWorkspaceEntry entry, GatorWindow window) {
        this.entry = entry;
        this.window = window;

    }

    @Override
    public void componentMoved(ComponentEvent e) {
        entry.captureWindow(window);
    }

    @Override
    public void componentResized(ComponentEvent e) {
        entry.captureWindow(window);
    }
}
