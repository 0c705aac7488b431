/*
 * Window hosting an OutstandingExecutionsPanel for a list of executions that is not tied to one
 * order. It applies saved workspace settings and registers with the order manager so that a
 * disconnect disposes the panel.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.TraderApp;
import app.ui.GatorWindow;
import app.ui.OrderManagerDisconnectListener;
import app.ui.WindowUtils;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.frontend.viewers.executions2.settings.ExecutionViewerSettings;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceRegistry;

import java.awt.BorderLayout;
import java.awt.Rectangle;

public final class OutstandingExecutionViewerWindow extends GatorWindow implements OrderManagerDisconnectListener, com.obvevex.ostp.frontend.viewers.workspacefactory.SettingsHolder {

    private static final Rectangle DEFAULT_BOUNDS = new Rectangle(0, 0, 645, 380);

    private static final long serialVersionUID = 1L;

    private final OutstandingExecutionsPanel panel;

    public OutstandingExecutionViewerWindow(EventList fillList) {
        super("Execution viewer for order -");
        this.setLayout(new BorderLayout());
        setBounds(DEFAULT_BOUNDS);
        Settings settings = WorkspaceRegistry.getInstance().applySettings(this);
        // Falls back to null table settings with grouping off when no settings were saved.
        panel = new OutstandingExecutionsPanel(fillList, settings == null ? new ExecutionViewerSettings(null, false) : settings);
        add(panel, BorderLayout.CENTER);
        TraderApp.getInstance().getOrderManager().addListener(this);
    }

    /**
     * Always returns null, so this window reports no settings of its own even though it reads them
     * at construction.
     */
    @Override
    public final Settings getSettings() {
        return null;
    }

    @Override
    public final void orderManagerDisconnected() {
        WindowUtils.disposeWindow(panel);
    }

}
