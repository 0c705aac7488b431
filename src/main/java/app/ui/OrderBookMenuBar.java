/*
 * Builds the order book window's menu bar: a Window menu with tab items, an Export submenu, rename
 * and delete, and a Preferences menu. Every item reports to one OrderBookMenuListener, which tells
 * items apart by comparing the event source with the package-private item fields. For order book
 * tabs the bar also gets a right-aligned piloting label and a download status icon registered with
 * the order manager bridge; unregisterListeners removes that icon again.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookIndividualSettings;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public final class OrderBookMenuBar extends JMenuBar {

    private static final long serialVersionUID = 1L;

    /**
     * Item fields without private are read by OrderBookMenuListener to identify the clicked item.
     */
    final JMenuItem deleteItem;

    final JMenuItem renameItem;

    final JMenuItem viewSettingsItem;

    final JMenuItem pilotingItem;

    private final JMenu exportMenu;

    final JMenuItem orderBookHtmlItem;

    final JMenuItem orderBookCsvItem;

    final JMenuItem fillsHtmlItem;

    final JMenuItem fillsCsvItem;

    final JMenuItem ordersFillsHtmlItem;

    final JMenuItem ordersFillsCsvItem;

    private final JMenu windowMenu;

    private final JMenu preferencesMenu;

    private final JLabel pilotingLabel = new JLabel();

    final OrderBookPanel3 owner;

    private final StatusIcon downloadStatusPanel;

    public OrderBookMenuBar(OrderBookPanel3 owner) {
        super();
        this.owner = owner;

        deleteItem = new JMenuItem("Delete Order Book");

        renameItem = new JMenuItem("Rename Window");

        viewSettingsItem = new JMenuItem("View Settings");

        pilotingItem = new JMenuItem("Order Book Piloting");

        exportMenu = new JMenu("Export");

        orderBookHtmlItem = new JMenuItem("Order Book Tab [HTML]");

        orderBookCsvItem = new JMenuItem("Order Book Tab [CSV]");

        ordersFillsHtmlItem = new JMenuItem("Fills Report [HTML] (Orders)");

        ordersFillsCsvItem = new JMenuItem("Fills Report [CSV] (Orders)");

        fillsHtmlItem = new JMenuItem("Fills Report [HTML] (Fills)");

        fillsCsvItem = new JMenuItem("Fills Report [CSV] (Fills)");

        windowMenu = new JMenu("Window");

        preferencesMenu = new JMenu("Preferences");

        // Install the export menu integration
        PopupMenuInstaller.addTabChangeListener(this.owner.getTabbedPane(), this.owner.getIndividualSettings().isInboxOrderBook(), exportMenu);

        // This single listener serves all ten items.
        OrderBookMenuListener listener = new OrderBookMenuListener(this);

        deleteItem.addActionListener(listener);

        renameItem.addActionListener(listener);

        viewSettingsItem.addActionListener(listener);

        pilotingItem.addActionListener(listener);

        orderBookHtmlItem.addActionListener(listener);

        orderBookCsvItem.addActionListener(listener);

        fillsHtmlItem.addActionListener(listener);

        fillsCsvItem.addActionListener(listener);

        ordersFillsHtmlItem.addActionListener(listener);

        ordersFillsCsvItem.addActionListener(listener);

        // Export entries are listed as order book, then orders fills, then fills, which differs
        // from the field order.
        exportMenu.add(orderBookHtmlItem);

        exportMenu.add(orderBookCsvItem);

        exportMenu.add(ordersFillsHtmlItem);

        exportMenu.add(ordersFillsCsvItem);

        exportMenu.add(fillsHtmlItem);

        exportMenu.add(fillsCsvItem);

        // Install the window menu integration logic
        PopupMenuInstaller.addTabMenuItems(owner, windowMenu);

        windowMenu.add(exportMenu);

        windowMenu.addSeparator();

        // Rename and piloting appear only for order book tab types; the Window menu then reads tab
        // items, Export, separator, Rename, separator, Delete.
        if (owner.getTabType().isOrderBook()) {
            windowMenu.add(renameItem);

            windowMenu.addSeparator();

            preferencesMenu.add(pilotingItem);
        }

        windowMenu.add(deleteItem);

        preferencesMenu.add(viewSettingsItem);

        add(windowMenu);

        add(preferencesMenu);

        if (this.owner.getTabType().isOrderBook()) {
            // The glue takes the free width and pushes the piloting label and status icon to the
            // right edge.
            add(Box.createHorizontalGlue());

            // The label text is set from settings before the label is added.
            updatePilotingStatus();

            add(pilotingLabel);

            pilotingLabel.setName("OB_PILOTING_LABEL_MENU");

            final PriceSource2 orderManagerBridge = ContextHolder.getContext().getOrderManagerBridge();
            final String label = "ORDER_BOOK_DOWNLOAD_STATUS";
            final StatusIcon statusPanel = new StatusIcon();
            if (Values.isNotBlank(label)) {
                statusPanel.setName(label);
            }
            // Registration pairs with unregisterListeners, which removes this same icon from the
            // bridge taken from the context.
            orderManagerBridge.addListener(statusPanel);
            downloadStatusPanel = statusPanel;

            add(downloadStatusPanel);
        } else {
            // Null records that nothing was registered, so unregisterListeners skips the removal.
            downloadStatusPanel = null;
        }
    }

    public void unregisterListeners() {
        if (downloadStatusPanel != null) {
            final PriceSource2 orderManagerSessionBridge = ContextHolder.getContext().getOrderManagerBridge();
            orderManagerSessionBridge.removeListener(downloadStatusPanel);
        }
    }

    /** Update the piloting status */
    public void updatePilotingStatus() {
        // Reads the current settings each time, so calling it after piloting settings change
        // refreshes the label.
        final OrderBookIndividualSettings individualSettings = owner.getIndividualSettings();
        pilotingLabel.setText(individualSettings.getOrderBookPilotingStatusDescription());
    }
}
