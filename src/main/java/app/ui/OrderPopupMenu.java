/*
 * Supplies the right-click menu for an order table with audit trail, debug, details, contract
 * details, dictionary and execution items. The items are built once; shouldShowPopup fills an
 * empty menu and records the clicked order, and actionPerformed handles the Debug, Details and
 * View Exec commands on that order. The audit trail, contract details and dictionary items run
 * their own actions.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.frontend.AuditTrailAction;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.OrderHolder;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class OrderPopupMenu implements PopupMenuProvider, ActionListener {
    /**
     * Read once at construction for the audit trail and details flags, while the debug flag is
     * read from UserSettings.getInstance() on each popup.
     */
    private final UserSettings userSettings;
    private final ClientSession2 owner;
    private final JMenuItem detailsItem;
    private final JMenuItem debugItem;
    private final JMenuItem ordersItem;
    private final JMenuItem tradeItem;
    private final JMenuItem auditTrailItem;
    private final JMenuItem execItem;
    private final OrderBookPanel session;
    /**
     * Set by each shouldShowPopup call and read by actionPerformed, so an action applies to the
     * order under the last popup.
     */
    private OrderHolder selectedOrder;

    public OrderPopupMenu(ClientSession2 owner, OrderBookPanel session, OrderBookTable table) {
        this.userSettings = UserSettings.getInstance();
        this.owner = owner;
        this.session = session;
        this.auditTrailItem = ContextHolder.getContext().getFrameFactory().createMenuItem(new AuditTrailAction(table));
        this.debugItem = new JMenuItem("Debug");
        this.debugItem.setActionCommand("Debug");
        this.debugItem.addActionListener(this);
        this.detailsItem = new JMenuItem("Details");
        this.detailsItem.setActionCommand("Details");
        this.detailsItem.addActionListener(this);
        this.tradeItem = ContextHolder.getContext().getFrameFactory().createMenuItem(new ContractDetailsAction(table, null));
        this.ordersItem = ContextHolder.getContext().getFrameFactory().createMenuItem(new ViewInDictionaryAction(table, null));
        this.execItem = new JMenuItem("View Exec");
        this.execItem.setActionCommand("View Exec");
        this.execItem.addActionListener(this);
    }

    @Override
    public final boolean shouldShowPopup(JPopupMenu menu, MouseEvent e, int row, boolean isEmpty) {
        OrderBookTable source = (OrderBookTable)e.getSource();
        // Items are added only when the menu is empty, so a reused menu is not filled twice.
        if (isEmpty) {
            JPopupMenu popup = menu;
            if (this.userSettings.MEME_AUDIT_TRAIL_ENABLED) {
                popup.add(this.auditTrailItem);
            }

            if (UserSettings.getInstance().DEBUG_ORDER_ENABLED) {
                popup.add(this.debugItem);
            }

            if (this.userSettings.ORDER_DETAILS_VIEWER_ENABLED) {
                popup.add(this.detailsItem);
            }

            popup.add(this.tradeItem);
            popup.add(this.ordersItem);
            popup.add(this.execItem);
            popup.addSeparator();
            // The view menu is built with the ARCHIVE tab type and is kept only through its effect
            // on popup.
            new OrderBookViewMenu(this.owner, this.session, popup, OrderBookTabType.ARCHIVE);
        }

        // Cleared first so a row without an OrderNode cannot leave the previous order selected.
        this.selectedOrder = null;
        OrderHolder orderToSelect;
        if ((orderToSelect = source.getHolderAt(row)) instanceof OrderNode) {
            this.selectedOrder = orderToSelect;
            if (this.selectedOrder != null) {
                OrderStatus status = this.selectedOrder.getOrder().getOrderStatus();
                // For example, a filled order enables View Exec, while any status outside these
                // four disables it.
                this.execItem.setEnabled(status == OrderStatus.OS_WORK || status == OrderStatus.OS_FILLED || status == OrderStatus.OS_BALANCE_CANCELLED || status == OrderStatus.OS_CANCELLED);
            }
        }

        // Returning false for a row without an OrderNode stops the popup from showing.
        if (this.selectedOrder != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String command;
        if ((command = e.getActionCommand()).equals("Debug")) {
            ContextHolder.getContext().confirmOrder(this.selectedOrder.getOrder());
        } else if (command.equals("Details")) {
            // Details calls placeOrder with four zero arguments and the selected order.
            ContextHolder.getContext().placeOrder(0, 0, 0, 0, this.selectedOrder.getOrder());
        } else if (command.equals("View Exec")) {
            ContextHolder.getContext().openOrderView(this.selectedOrder.getOrder(), this.session.getTab());
        }
    }
}
