/*
 * Wraps an OrderBookPanel in a tab with a header panel and adds itself to a DraggableTabbedPane
 * under the tab settings' name. For INBOX tabs it listens to the table's row list. Through
 * TabIconUpdater it shows an alert icon when a parent order arrives and clears it when the list
 * empties. saveSettings copies title, tree, sort and column settings back into the tab settings,
 * and dispose unregisters the listener and tears down the panel.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;

import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.swing.tree.TableHeaderSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderBookTab extends JPanel implements ListEventListener {
   
    private static final long serialVersionUID = -1661637826916584279L;

	static final Logger logger = LoggerFactory.getLogger(OrderBookTab.class);
    private final OrderBookPanel orderBookPanel;
    private final OrderBookTabSettings tabSettings;
    final DraggableTabbedPane tabbedPane;
    static final ImageIcon alertIcon = UiResources.loadIcon(OrderBookTab.class, "images/alert-icon.png");
    private final EventList inboxList;
    private final OrderBookPanel2 headerPanel;
    private final PopupMouseListener popupListener;
    private String tabTitle;

    public OrderBookTab(final OrderBookTabSettings tabSettings, final ClientSession2 clientSession2, final DraggableTabbedPane tabbedPane,
            final FilterContext bookContext) throws RemoteException {

        AppUtils.requireNonNull(bookContext);
        this.tabSettings = tabSettings;
        this.tabbedPane = tabbedPane;
        // The panel is built first because archive tabs take their name from its data source.
        this.orderBookPanel = new OrderBookPanel(bookContext, clientSession2, this);

        if (tabSettings.getOrderBookTabType().isArchive()) {
            tabSettings.setName(this.orderBookPanel.getDataSource().getTitle());
        } else if (tabSettings.getOrderBookTabType().isAuditTrail()) {
            tabSettings.setName(bookContext.getTitle());
        }

        // TabIconUpdater finds this tab in the pane by this title and only logs a warning when no
        // tab carries it.
        this.tabTitle = tabSettings.getName();
        this.setLayout(new BorderLayout());
        this.popupListener = new PopupMouseListener(clientSession2, this.orderBookPanel);
        this.headerPanel = new OrderBookPanel2(this.popupListener, this.orderBookPanel, tabSettings, bookContext);
        this.add(this.headerPanel, "North");
        this.add(this.orderBookPanel, "Center");

        tabbedPane.addTab(tabSettings.getName(), this);

        if (tabSettings.getOrderBookTabType() == OrderBookTabType.INBOX) {
            final EventList list = this.inboxList = this.orderBookPanel.getTable().getEventList();
            list.addListEventListener(this);
            // Sets the icon at once for rows already present.
            this.updateTabIcon(this.inboxList.size() != 0);
        } else {
            this.inboxList = null;
        }

        // The header is hidden and its panels are disabled when the session runs the minimal GUI.
        this.setHeaderHidden(clientSession2.isMinimalGUI());
        this.setPreferredSize(new Dimension(1200, 600));
    }

    public final OrderBookPanel getOrderBookPanel() {
        return this.orderBookPanel;
    }

    public final OrderBookTabSettings getTabSettings() {
        return this.tabSettings;
    }

    public final void saveSettings() {
        this.tabSettings.setName(this.tabTitle);
        // Tree settings are stored first, so the sort and column settings written below land on
        // the object the tab settings now hold.
        this.tabSettings.setOrderTreeViewerSettings(this.orderBookPanel.getTreeViewerSettings());
        this.headerPanel.refreshFilters();

        final TableSettings tableSettings = this.orderBookPanel.getSettingsLoader().getGridHandler().getSettings();
        final TableHeaderSorter headerSorter = this.orderBookPanel.getTable().getSorter();
        // A missing sorter is saved as null.
        this.tabSettings.getOrderTreeViewerSettings().setSortedColumn(headerSorter == null ? null : headerSorter.toString());
        this.tabSettings.getOrderTreeViewerSettings().setTableSettings(tableSettings);
    }

    public final String getTitle() {
        return this.tabTitle;
    }

    public final void setTitle(final String title) {
        this.tabTitle = title;
    }

    public final void setHeaderHidden(final boolean hidden) {
        if (hidden) {
            this.headerPanel.setVisible(false);
            this.headerPanel.setPanelsEnabled(false);
        } else {
            this.headerPanel.setVisible(true);
            this.headerPanel.setPanelsEnabled(true);
        }
    }

    @Override
    public void listChanged(final ListEvent event) {
        // Only registered for INBOX tabs, so inboxList is set whenever this runs.
        boolean foundParent = false;

        while (event.next()) {
            final int eventType = event.getType();

            // Type 2 is ListEvent.INSERT. Any parent order inserted in a batch sets foundParent,
            // and later inserts in the batch keep it set.
            if (eventType == 2) {
                final Object value = event.getSourceList().get(event.getIndex());

                foundParent = foundParent || (value instanceof OrderNode && ((OrderNode) value).isParentOrder());
            }
        }

        // An empty list always clears the alert. A non-empty list sets it only when the batch
        // inserted a parent order and otherwise leaves the icon as it was, so deletes do not clear
        // it until the list is empty.
        if (this.inboxList.size() == 0) {
            this.updateTabIcon(false);
        } else if (foundParent) {
            this.updateTabIcon(true);
        }
    }

    private void updateTabIcon(final boolean alert) {
        // Icon changes go through a TabIconUpdater queued with EdtUtil.invokeLaterOnEdt.
        EdtUtil.invokeLaterOnEdt(new TabIconUpdater(this, alert));
    }

    public final OrderBookPanel2 getHeaderPanel() {
        return this.headerPanel;
    }

    public final void dispose() {
        if (this.inboxList != null) {
            this.inboxList.removeListEventListener(this);
        }
        // Header panels are reloaded before the panel is disposed, which cancels any background
        // load and destroys the table.
        this.headerPanel.reloadPanels();
        this.orderBookPanel.dispose();
    }
}
