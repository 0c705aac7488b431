/*
 * Window that shows the executions of one order, or of removed fills when the order is null. It
 * builds its title with getDescription and loads executions from the active gateway when no list
 * is given. It then applies saved workspace settings and hosts an ExecutionViewerPanel, or a bare
 * execution table for removed fills. It registers with the order manager so that a disconnect
 * disposes the viewer.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.TraderApp;
import app.ui.ContextHolder;
import app.ui.ExecutionTable;
import app.ui.GatorWindow;
import app.ui.OrderManagerDisconnectListener;
import app.ui.OrderNode;
import app.ui.WindowUtils;
import app.ui.WorkspaceItem;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.frontend.viewers.executions2.settings.ExecutionViewerSettings;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceLoaderFactory;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceRegistry;

import java.awt.BorderLayout;
import java.awt.Rectangle;

public class ExecutionViewerWindow extends GatorWindow implements OrderManagerDisconnectListener, com.obvevex.ostp.frontend.viewers.workspacefactory.SettingsHolder {

    private static final Rectangle DEFAULT_BOUNDS = new Rectangle(0, 0, 645, 380);

    private static final long serialVersionUID = 1L;

    private ExecutionViewerPanel executionViewerMainPanel;

    public ExecutionViewerWindow(OrderNode order, ca.odell.glazedlists.EventList fillList) {
        // The title uses the fillList argument as passed, before the replacement below.
        super(new StringBuilder("Execution Viewer for order ").append(getDescription(order, fillList)).toString());
        setLayout(new BorderLayout());
        // With no list supplied, copies the primary quote's executions for the order label; a null
        // order gives an empty list.
        if(fillList == null) {
            EventList fillEvents = new BasicEventList<>();
            if (order != null) {
                fillEvents.addAll(TraderApp.getActiveGateway().getPrimaryQuote().getByOrderId(order.getLabel()));
            }
            fillList = fillEvents;
        }
        setBounds(DEFAULT_BOUNDS);
        Settings settings = WorkspaceRegistry.getInstance().applySettings(this);
        if (order == null) {
            // removed fills
            add(ExecutionTable.create(fillList));
        } else {
            executionViewerMainPanel = new ExecutionViewerPanel(order, fillList, settings == null ? new ExecutionViewerSettings(null, false) : settings);
            add(executionViewerMainPanel, BorderLayout.CENTER);
        }
        TraderApp.getInstance().getOrderManager().addListener(this);
    }

    public static WorkspaceItem getFactory() {
        return WorkspaceLoaderFactory.getInstance().createLoader(ExecutionViewerWindow.class, true);
    }

    /**
     * Returns RemovedFills for a null order. It returns the label alone when the list is the
     * context's order events, compared by identity, and otherwise the label plus a millisecond
     * timestamp: order A1 with another list gives "A1 - " followed by the current time.
     */
    public static String getDescription(OrderNode order, ca.odell.glazedlists.EventList fillEvents) {
        if (order == null) {
            return "RemovedFills";
        }
        String suffix = (fillEvents == ContextHolder.getContext().getOrderEvents() ? "" : (" - " + System.currentTimeMillis()));
        return order.getLabel() + suffix;
    }

    @Override
    public Settings getSettings() {
        // Null for the removed-fills window, because it has no viewer panel.
        if (executionViewerMainPanel == null) {
            return null;
        }
        return executionViewerMainPanel.getSettings();
    }

    @Override
    public void orderManagerDisconnected() {
        WindowUtils.disposeWindow(executionViewerMainPanel);
    }

}
