/*
 * Status strip along the application window, laid out in one GridBagLayout row: status text,
 * workspace name, an empty label that takes spare width, a right-aligned holder panel, and an
 * optional clock. The holder collects, in order, a hidden progress bar, an optional memory
 * monitor, the status nodes and any toolbar set later. Status nodes come from the node registry
 * with positions and sizes from the STATUS_PANEL-PREF settings and are linked by parent ids under
 * frontend_root_id.
 */
package com.obvevex.ostp.frontend;

import app.ui.ComponentHolder;
import app.ui.MemoryPanel;
import app.ui.StatusNode;
import app.ui.TraderApp;
import app.ui.UiResources;
import app.ui.Values;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.viewers.Settings.StatusPanelSettings;
import com.obvevex.ostp.utils.status.ExchangeStatusUtils;
import com.obvevex.ostp.utils.status.StatusInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class StatusBar extends JPanel {
    private static final long serialVersionUID = -5365481836073861691L;

    private DigitalClock clockPanel;
    private JLabel statusLabel;
    private JLabel workspaceLabel;
    private JProgressBar progressBar = new JProgressBar(0, 100);
    private JPanel progressPanel = new JPanel(new BorderLayout());
    private UserSettings userSettings;
    /**
     * Every node added through addStatusNode is recorded here so dispose can call disposeFrame on
     * each.
     */
    private List statusPanels;
    private ComponentHolder currentPanel;
    private final StatusNode serverStatusNode;
    private final StatusNode ordersNode;
    private final StatusNode staticDataNode;
    private StatusNode broadcasterNode;
    private final JPanel panelHolder;
    /**
     * Supplies the saved location and size of each status node window.
     */
    private final StatusPanelSettings settingsConfig;

    public StatusBar() {
        super(new GridBagLayout());

        // init
        setBorder(UiResources.bevelBorder);
        // Shared by every cell, giving each a 2-pixel margin on all sides.
        Insets insets = new Insets(2, 2, 2, 2);
        panelHolder = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        userSettings = UserSettings.getInstance();

        // status panel
        statusLabel = new JLabel("", JLabel.CENTER);

        statusLabel.setFont(UiResources.smallFont);
        workspaceLabel = new JLabel("", JLabel.CENTER);
        workspaceLabel.setFont(UiResources.smallFont);

        this.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.VERTICAL, insets, 0, 0));
        this.add(workspaceLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.VERTICAL, insets, 0, 0));
        // The only cell with horizontal weight and BOTH fill, so it stretches and pushes the
        // holder and clock to the right edge.
        this.add(new JLabel(""), new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, insets, 0, 0));
        this.add(panelHolder,
                new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, insets,
                        0, 0));

        // create the status plugins
        statusPanels = new ArrayList();

        settingsConfig = (StatusPanelSettings) TraderApp.getViewerSettings().getWorkSpace("STATUS_PANEL-PREF");
        serverStatusNode =
                TraderApp.getInstance().getNodeRegistry().createWindow("frontend_root_id", "Server Status", null, settingsConfig
                        .getPanel1Location(), settingsConfig.getPanel1Size());
        ordersNode =
                TraderApp.getInstance().getNodeRegistry().createWindow("orders_root_id", "Orders", "frontend_root_id", settingsConfig
                        .getPanel2Location(), settingsConfig.getPanel2Size());
        // Seeds a Connection status under the Orders node's id with the default exchange status
        // and the text Shutdown.
        StatusInfo statusInfo =
                new StatusInfo("ordersconn_root_id", "Connection", "orders_root_id", null,
                        ExchangeStatusUtils.DEFAULT_STATUS, "Shutdown");
        TraderApp.getInstance().getNodeRegistry().updateStatus(statusInfo);

        // initialise the progress bar
        progressBar.setPreferredSize(new Dimension(150, 35));

        progressPanel.add(progressBar);
        progressPanel.setVisible(false);
        this.panelHolder.add(progressPanel);

        // The memory panel and clock depend on settings read once here, so changing those settings
        // later does not alter an existing bar.
        if(userSettings.MEMORY_MONITORING_ENABLED) {
            MemoryPanel memPanel = new MemoryPanel();
            this.panelHolder.add(memPanel);
        }

        // Nodes join the flow holder in call order, so Server Status, Orders, Static Data and
        // Broadcaster appear left to right after the progress and memory panels.
        addStatusNode(serverStatusNode);
        addStatusNode(ordersNode);
        staticDataNode =
                TraderApp.getInstance().getNodeRegistry().createWindow("static_root_id", "Static Data", "frontend_root_id",
                        settingsConfig.getPanel3Location(), settingsConfig.getPanel3Size());
        addStatusNode(staticDataNode);

        if(UserSettings.getInstance().isBroadcasterEnabled()) {
            broadcasterNode =
                    TraderApp.getInstance().getNodeRegistry().createWindow("broadcaster_root_id", "Broadcaster", "frontend_root_id",
                            settingsConfig.getPanel4Location(), settingsConfig.getPanel4Size());
            addStatusNode(broadcasterNode);
        }

        // the clock
        if(userSettings.CLOCK_ENABLED) {
            clockPanel = new DigitalClock();
            clockPanel.startClock();
            this.add(clockPanel, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.VERTICAL, insets, 0, 0));
        }
    }

    public final StatusNode getServerStatusNode() {
        return serverStatusNode;
    }

    public final StatusNode getOrdersNode() {
        return ordersNode;
    }

    public final StatusNode getStaticDataNode() {
        return staticDataNode;
    }

    /**
     * Returns null when the broadcaster was disabled at construction.
     */
    public final StatusNode getBroadcasterNode() {
        return broadcasterNode;
    }

    /**
     * The holder is added to the panel in place of the previous one. A null holder removes the
     * previous one and clears the reference.
     */
    public final void setToolbar(ComponentHolder holder) {
        if(currentPanel != null) {
            panelHolder.remove(currentPanel.getComponent());
        }
        currentPanel = holder;

        if(holder != null) {
            panelHolder.add(holder.getComponent());
        }
        // Swing needs revalidate after adding or removing children to lay the holder out again,
        // and repaint clears the area a removed toolbar used.
        panelHolder.revalidate();
        panelHolder.repaint();
    }

    /**
     * The bar's range is 0 to 100; its model clamps values outside that range.
     */
    public final void setProgress(int value) {
        progressBar.setValue(value);
    }

    /**
     * The progress panel starts hidden, so callers must show it for progress to be seen.
     */
    public final void setProgressVisible(boolean visible) {
        progressPanel.setVisible(visible);
    }

    /**
     * Calls refresh on the current toolbar holder, stops the clock if one was started, and calls
     * disposeFrame on every recorded status node.
     */
    public final void dispose() {
        if(currentPanel != null) {
            currentPanel.refresh();
        }

        if(clockPanel != null) {
            clockPanel.stopClock();
        }

        if(statusPanels != null) {
            for(Iterator i = statusPanels.iterator(); i.hasNext(); ) {
                StatusNode panel = (StatusNode) i.next();
                panel.disposeFrame();
            }
        }
    }

    public final void setStatusText(String text) {
        statusLabel.setText(text);
    }

    public final void setWorkspaceName(String name) {
        // A name Values.isNotBlank rejects shows as [New Workspace]; otherwise e.g. Rates shows as
        // [Rates].
        String workSpaceName = Values.isNotBlank(name) ? name : "New Workspace";
        workspaceLabel.setText("[" + workSpaceName + "]");
    }

    private void addStatusNode(StatusNode node) {
        panelHolder.add(node);
        statusPanels.add(node);
    }
}
