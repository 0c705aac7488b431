/*
 * Supplies the right-click menu for an order table. The menu items are built once, shouldShowPopup
 * fills an empty menu and records the clicked order, and actionPerformed acts on that recorded
 * order by action command. The contract details item runs its own action instead of going through
 * this listener.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.OrderHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class ArchivePopupMenu implements PopupMenuProvider, ActionListener {
    private final ClientSession2 owner;
    private final JMenuItem detailsItem;
    private final JMenuItem debugItem;
    private final JMenuItem archiveItem;
    private final JMenuItem execItem;
    private final OrderBookPanel session;
    /**
     * Set by each shouldShowPopup call and read by actionPerformed, so an action applies to the
     * order under the last popup.
     */
    private OrderHolder selectedOrder;

    public ArchivePopupMenu(ClientSession2 owner, OrderBookPanel session, OrderBookTable table) {
        this.owner = owner;
        this.session = session;
        this.debugItem = new JMenuItem("Debug");
        this.debugItem.setActionCommand("Debug");
        this.debugItem.addActionListener(this);
        this.detailsItem = new JMenuItem("Details");
        this.detailsItem.setActionCommand("Details");
        this.detailsItem.addActionListener(this);
        this.archiveItem = ContextHolder.getContext().getFrameFactory().createMenuItem(new ContractDetailsAction(table, null));
        this.execItem = new JMenuItem("View Exec");
        this.execItem.setActionCommand("View Exec");
        this.execItem.addActionListener(this);
    }

    @Override
    public final boolean shouldShowPopup(JPopupMenu menu, MouseEvent e, int row, boolean isEmpty) {
        OrderBookTable source = (OrderBookTable)e.getSource();
        // Items are added only when the menu is empty, so a reused menu is not filled twice; the
        // order book view menu gets the AUDITTRAIL tab type.
        if (isEmpty) {
            JPopupMenu popup = menu;
            if (UserSettings.getInstance().DEBUG_ORDER_ENABLED) {
                popup.add(this.debugItem);
            }

            if (UserSettings.getInstance().ORDER_DETAILS_VIEWER_ENABLED) {
                popup.add(this.detailsItem);
            }

            popup.add(this.archiveItem);
            popup.add(this.execItem);
            popup.addSeparator();
            // Built for its effect on popup; the object itself is not kept.
            new OrderBookViewMenu(this.owner, this.session, popup, OrderBookTabType.AUDITTRAIL);
        }

        // Cleared first so a click on a row that holds no OrderNode does not keep the previous
        // selection.
        this.selectedOrder = null;
        OrderHolder orderToSelect;
        if ((orderToSelect = source.getHolderAt(row)) instanceof OrderNode) {
            this.selectedOrder = orderToSelect;
            if (this.selectedOrder != null) {
                OrderStatus status = this.selectedOrder.getOrder().getOrderStatus();
                // View Exec is enabled for working, filled, balance-cancelled and cancelled orders
                // and disabled for any other status.
                this.execItem.setEnabled(status == OrderStatus.OS_WORK || status == OrderStatus.OS_FILLED || status == OrderStatus.OS_BALANCE_CANCELLED || status == OrderStatus.OS_CANCELLED);
            }
        }

        // The popup is shown only when the clicked row holds an OrderNode.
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
