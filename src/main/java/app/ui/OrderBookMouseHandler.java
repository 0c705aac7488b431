package app.ui;

import com.obvevex.ostp.frontend.SortKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Mouse handling of an order book table: a double click on an order opens it for amendment, and
 * the popup menu offers amend, cancel and audit trail of the order under the pointer, followed by
 * the order book's view menu.
 */
final class OrderBookMouseHandler extends MouseAdapter implements PopupMenuProvider, ActionListener {
	private final OrderBookTable table;
	private final ClientSession2 session;
	private final OrderBookPanel owner;
	private final JMenuItem amendItem;
	private final JMenuItem cancelItem;
	private final JMenuItem auditItem;
	/**
	 * Set each time the popup is shown and read by the menu actions, so an action acts on the row
	 * that was under the pointer when the popup opened.
	 */
	private OrderNode selectedOrder;

	OrderBookMouseHandler(OrderBookTable table, ClientSession2 session, OrderBookPanel owner) {
		this.table = table;
		this.session = session;
		this.owner = owner;
		this.amendItem = createItem("Amend");
		this.cancelItem = createItem("Cancel");
		this.auditItem = createItem("Audit");
	}

	private JMenuItem createItem(String command) {
		final JMenuItem item = new JMenuItem(command);
		item.setActionCommand(command);
		item.addActionListener(this);
		return item;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		// Rows that hold no order give null, so a double click on them does nothing.
		final OrderNode order = OrderNode.fromNode(table.getHolderAt(table.rowAtPoint(e.getPoint())));
		if (order != null && order.canAmend()) {
			ContextHolder.getContext().amendOrder(order, SortKey.PRICE);
		}
	}

	@Override
	public final boolean shouldShowPopup(JPopupMenu popup, MouseEvent event, int row, boolean firstTime) {
		// The items and the view menu are added only on the first showing, so the menu does not
		// grow with each popup; later showings only update which items are enabled.
		if (firstTime) {
			popup.add(amendItem);
			popup.add(cancelItem);
			popup.add(auditItem);
			popup.addSeparator();
			new OrderBookViewMenu(session, owner, popup);
		}
		// The order actions apply to the order of the clicked row; a leg row acts on its order.
		selectedOrder = OrderNode.fromNode(table.getHolderAt(row));
		amendItem.setEnabled(selectedOrder != null && selectedOrder.canAmend());
		// Cancel stays enabled for any order whose status is not final, including held ones.
		cancelItem.setEnabled(selectedOrder != null && !OrderNode.isFinal(selectedOrder.getOrderStatus()));
		auditItem.setEnabled(selectedOrder != null);
		return true;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// With no order under the pointer at the last popup, every action does nothing.
		final OrderNode order = selectedOrder;
		if (order == null) {
			return;
		}
		final String command = e.getActionCommand();
		if ("Amend".equals(command)) {
			ContextHolder.getContext().amendOrder(order, SortKey.PRICE);
		} else if ("Cancel".equals(command)) {
			ContextHolder.getContext().cancelOrder(order, table);
		} else if ("Audit".equals(command)) {
			ContextHolder.getContext().showAuditTrail(order);
		}
	}
}
