/*
 * Builds the tab menu of an order book panel, and also serves as the filter context of a plain
 * order book tab with no title. Both public addTabMenuItems overloads feed one routine. It creates
 * the items, wires one shared OrderBookTabMenuListener to them, and registers a tab pane listener
 * that enables items as the selected tab changes. It then adds only the items that suit the
 * panel's tab type.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

public class PopupMenuInstaller implements FilterContext {

	@Override
	public OrderBookTabType getTabType() {
		return OrderBookTabType.ORDERBOOK;
	}

	public String getTitle() {
		return null;
	}

	public OrderDataSource createContent() {
		return new OrderBookEventSource(this);
	}

	public final static void addTabMenuItems(OrderBookPanel3 panel, JPopupMenu popupMenu) {
		addTabMenuItems(panel, (JComponent) popupMenu);
	}

	public final static void addTabMenuItems(OrderBookPanel3 panel, JMenu menu) {
		addTabMenuItems(panel, (JComponent) menu);
	}

	private final static void addTabMenuItems(OrderBookPanel3 panel, JComponent menu) {
		UserSettings userSettings = UserSettings.getInstance();
		JTabbedPane tabPane = panel.getTabbedPane();
		JMenuItem addTab = new JMenuItem("Add Tab");
		JMenuItem cloneTab = new JMenuItem("Clone Tab");
		JMenuItem renameTab = new JMenuItem("Rename Tab");
		JMenuItem deleteTab = new JMenuItem("Delete Tab");
		JMenuItem addInbox = new JMenuItem("Add In-Box");
		JMenuItem addArchive = new JMenuItem("Add Archive");

        // In-box order books also tie Add Tab and Add In-Box to the selected tab, in in-box-only
        // mode; other books tie just delete, rename and clone.
        if (panel.getIndividualSettings().isInboxOrderBook()) {
			addTabChangeListener(tabPane, true, addTab, cloneTab, renameTab, deleteTab, addInbox);
		}
		else {
			addTabChangeListener(tabPane, false, deleteTab, renameTab, cloneTab);
		}

		OrderBookTabMenuListener listener = new OrderBookTabMenuListener(addTab, panel, cloneTab, renameTab, deleteTab,
				addInbox, addArchive);

		addTab.addActionListener(listener);
		cloneTab.addActionListener(listener);
		renameTab.addActionListener(listener);
		deleteTab.addActionListener(listener);

        if (panel.getTabType().isOrderBook()) {
            menu.add(addTab);
            menu.add(cloneTab);
            menu.add(renameTab);
            menu.add(deleteTab);
            // Add In-Box gets the listener only when parent-child orders are enabled, the same
            // case in which it is shown.
            if (userSettings.isParentChildEnabled()) {
                addInbox.addActionListener(listener);
                menu.add(addInbox);
            }
		}

        // Archive tabs get Add Archive only with the archive option on; otherwise an audit trail
        // tab offers just Delete Tab.
        if (userSettings.ORDER_BOOK_ARCHIVE_ENABLED && panel.getTabType().isArchive()) {
			addArchive.addActionListener(listener);
			menu.add(addArchive);
		}
        else if (panel.getTabType().isAuditTrail()) {
            menu.add(deleteTab);
        }

	}

	/**
	 * Registers a listener on the tab pane that updates the given menu items
	 * when the selected tab changes.
	 */
	public final static void addTabChangeListener(JTabbedPane tabPane, boolean inboxOrderBookOnly, JComponent... menus) {
		tabPane.addChangeListener(new TabEnablingChangeListener(tabPane, inboxOrderBookOnly, menus));
	}

}
