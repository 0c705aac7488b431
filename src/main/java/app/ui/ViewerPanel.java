/*
 * Abstract Swing panel for order viewers. It shows an order tree table over a given event list,
 * with a row of action buttons plus Close. Subclasses decide what the buttons do in
 * actionPerformed and when they are enabled in isButtonEnabled. Settings are looked up per
 * concrete class, and each viewer adds its table settings tab to one preferences tabbed pane
 * shared by all instances. Selection changes re-run refreshButtons, and getSelectedOrders and
 * getAllOrders turn table rows into distinct order nodes. A viewer ends through finish, which
 * records a ViewerResult, closes the window and tears down its tab and table.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.archive.ActionViewerSettings;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public abstract class ViewerPanel extends JPanel implements ActionListener {
    private static final long                   serialVersionUID = -292891833908599329L;
    /**
     * Fetched in the constructor, keyed by the concrete subclass's Class.
     */
    private final ActionViewerSettings          viewerSettings;
    private final String                        title;
    final OrderBookTable                        orderTable;
    private final OrderBookTableFormat2         listState;
    private final OrderTreeRenderer             tableState;
    private final JScrollPane                   scrollPane;
    private final OrderTreePanel                tableHolder;
    /**
     * Static and created by the first viewer constructed; resetTabs clears it, so the next viewer
     * builds and registers a fresh page.
     */
    private static JTabbedPane                  tabbedPane;
    final JMenuBar                             menuBar;
    /**
     * HierarchyWatcher sets this to the top-level window the panel was last placed in.
     */
    Container                                  hostContainer;
    /**
     * Holds the action buttons in label order, without Close; refreshButtons walks this list.
     */
    private final java.util.List actionButtons = new ArrayList();
    /**
     * Null until finish is called.
     */
    private ViewerResult                        result;

    public ViewerPanel(final EventList event, final String title, String[] actionLabels) {
        super(new BorderLayout());
        // getClass() yields the concrete subclass even while this base constructor runs, so each
        // viewer type gets its own settings entry.
        viewerSettings =
                (ActionViewerSettingsRegistry.getInstance().getSettings(getClass()));
        final OrderTreeViewerSettings orderTreeViewerSettings = viewerSettings.getOrderTreeViewerSettings();

        // These checks run before any component is created.
        AppUtils.requireVisibleText(title);
        AppUtils.requireNonNull(orderTreeViewerSettings);
        menuBar = new ViewerMenuBar(this);
        // Window setup is left to the watcher, which installs menuBar once the panel gets a
        // top-level parent.
        addHierarchyListener(new HierarchyWatcher(this));

        listState = new OrderBookTableFormat2();
        this.title = title;
        tableState = new OrderTreeRenderer(orderTreeViewerSettings);
        orderTable = new OrderBookTable(event, listState, tableState, null, orderTreeViewerSettings, null, null);
        scrollPane = new JScrollPane(orderTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableHolder = new OrderTreePanel(orderTable, viewerSettings);

        // All viewers share one tabbed pane on the preferences page
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(tabbedPane, "Center");
            // The shared pane is registered once, under Orders, as the "Action Viewer Preferences"
            // page; showTab selects that page by the same title.
            OrderBookManager.getSettingsViewer().addPage("Orders", "Action Viewer Preferences", panel);
        }

        // Each viewer adds its own tab under its title; finish removes it again.
        tabbedPane.add(title, tableHolder);
        add(scrollPane, "Center");
        add(createButtonPanel(actionLabels), "South");
        orderTable.setAllChecked(true);
        orderTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        orderTable.getSelectionModel().addListSelectionListener(new SelectionListener3(this));
    }

    /**
     * Recomputes each action button's enabled state from one snapshot of the distinct selected
     * orders; Close is not in actionButtons, so it is never disabled here.
     */
    public final void refreshButtons() {
        if (Values.isNotEmpty(actionButtons)) {
            final java.util.List selectedOrders = getSelectedOrders();

            JButton button;
            for (Iterator                  iter    = actionButtons.iterator(); iter.hasNext();
                 button.setEnabled(isButtonEnabled(selectedOrders, button.getText()))) {
                button = (JButton) iter.next();
            }
        }
    }

    /**
     * By default every action is enabled; subclasses override this to check the selected nodes
     * against the button label.
     */
    protected boolean isButtonEnabled(List treeNodeList, String buttonName) {
        return true;
    }

    private JPanel createButtonPanel(String[] actionLabels) {
        JPanel panel;
        (panel = UiResources.createHorizontalPanel(false)).setBorder(UiResources.softBevelCompound);
        panel.setOpaque(true);

        // The label serves as the button's text, name and action command; actionPerformed in
        // subclasses tells the buttons apart by that command.
        if (Values.isNotEmpty(actionLabels)) {
            final java.util.List selectedOrders = getSelectedOrders();

            String[] actionLabels2;
            for (int                         i = (actionLabels2 =
                    actionLabels).length, j    = 0; j < i; j++) {
                final String label = actionLabels2[j];
                JButton               button;
                (button = new JButton(label)).setActionCommand(label);
                button.setName(label);
                button.addActionListener(this);
                button.setEnabled(isButtonEnabled(selectedOrders, label));
                actionButtons.add(button);
                panel.add(button);
                panel.add(Box.createRigidArea(UiResources.gapSmall));
            }
        }

        // Glue pushes Close to the far end. Close does not go through actionPerformed;
        // CancelListener2 finishes the viewer with CANCEL.
        panel.add(Box.createGlue());
        JButton button1;
        (button1 = new JButton("Close")).addActionListener(new CancelListener2(this));
        panel.add(button1);
        return panel;
    }

    /**
     * Maps selected rows to their order nodes and drops duplicates; for example, if rows 2 and 3
     * belong to one order, the list holds it once.
     */
    protected final java.util.List getSelectedOrders() {
        final int[] selectedRows = orderTable.getSelectedRows();
        final java.util.List selectedOrders = new ArrayList();
        int[] rows;
        for (int     i         = (rows = selectedRows).length, j = 0; j < i; j++) {
            int row = rows[j];
            addUniqueOrder(selectedOrders, orderTable.getHolderAt(row));
        }

        return selectedOrders;
    }

    /**
     * Returns the order only when exactly one distinct order is selected, else null; several
     * selected rows of the same order still count as one.
     */
    protected final OrderNode getSelectedOrder() {
        final java.util.List selectedOrders;
        return (selectedOrders = getSelectedOrders()).size() != 0 && selectedOrders.size() == 1
               ? (OrderNode) selectedOrders.get(0)
               : null;
    }

    /**
     * Walks every table row, so the result holds each order once, in order of first appearance.
     */
    protected final java.util.List getAllOrders() {
        final java.util.List selectedOrders = new ArrayList();

        for (int i = 0; i < orderTable.getRowCount(); i++) {
            addUniqueOrder(selectedOrders, orderTable.getHolderAt(i));
        }

        return selectedOrders;
    }

    /**
     * Null holders are skipped. contains uses equals, so the order node's equals decides what
     * counts as a duplicate.
     */
    private static void addUniqueOrder(final java.util.List                                                    treeNodeList,
                                              final com.obvevex.ostp.frontend.OrderHolder HOLDER) {
        if (HOLDER != null) {
            final OrderNode abstractTreeNode;
            if (!treeNodeList.contains(abstractTreeNode = HOLDER.getOrder())) {
                treeNodeList.add(abstractTreeNode);
            }
        }
    }

    /**
     * Closes and unregisters the window, saves the table settings and removes this viewer's tab;
     * the table is disposed later on the event thread, after the current events finish.
     */
    public final void finish(final ViewerResult viewerResult) {
        result = viewerResult;
        WindowUtils.disposeWindow(this);
        TraderApp.getInstance().unregisterWindow(WindowUtils.getTopLevelParent(this));
        viewerSettings.getOrderTreeViewerSettings().setTableSettings(tableHolder.getTree().getSettings());
        tabbedPane.remove(tableHolder);
        // Detaches the scroll pane and button panel; nothing in this class adds them back.
        removeAll();
        SwingUtilities.invokeLater(new ShowTabTask(this));
    }

    public final ViewerResult getResult() {
        return result;
    }

    /**
     * Drops the shared pane, so the next viewer constructed creates a new one and registers it
     * again as a preferences page.
     */
    public static void resetTabs() {
        tabbedPane = null;
    }

    /**
     * A subclass returns false to make openGatorWindow refuse with IllegalArgumentException.
     */
    public boolean isDisplayEnabled() {
        return true;
    }

    /**
     * Builds the host dialog through OrderWindowContext from this panel, its title and the tree
     * settings.
     */
    public final OrderDialog createWindow(boolean bool) {
        return OrderWindowContext.createDialog(
                this, title, true,
                viewerSettings.getOrderTreeViewerSettings()
        );
    }

    /**
     * Opens this panel in a new OrderFrame and registers the frame with TraderApp before returning
     * it.
     */
    public final OrderFrame openGatorWindow() {
        if (!isDisplayEnabled()) {
            throw new IllegalArgumentException("Gator Window Display Disabled For This Viewer");
        } else {
            final OrderFrame orderFrame = new OrderFrame(
                    this, title,
                    viewerSettings.getOrderTreeViewerSettings()
            );
            TraderApp.getInstance().registerFrame(orderFrame);
            return orderFrame;
        }
    }

    protected final OrderBookTable getOrderTable() {
        return orderTable;
    }

    /**
     * Brings this viewer's settings tab forward, then opens the preferences window on the shared
     * page.
     */
    public final void showTab() {
        tabbedPane.setSelectedComponent(tableHolder);
        OrderBookManager.getSettingsViewer().showPreferencesWindow();
        OrderBookManager.getSettingsViewer().selectPage("Action Viewer Preferences");
    }
}
