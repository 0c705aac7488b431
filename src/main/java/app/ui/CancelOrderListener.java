/*
 * Handles the cancel button: it reads the order book table's selected row, fetches the order
 * holder at that row, and hands that holder's order, with the button, to the shared order action
 * handler.
 */
package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Cancels the order of the selected row, confirmed over the cancel button.
 */
final class CancelOrderListener implements ActionListener {
	
	private JButton cancelButton;
	private OrderBookPanel2 panel;
	
	CancelOrderListener(OrderBookPanel2 panel, JButton cancelButton) {
		this.panel = panel;
		this.cancelButton = cancelButton;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		final int row = panel.orderBookContext.getTable().getSelectedRow();
		// A negative row index stops here, before any lookup or cancel.
		if (row < 0) {
			return;
		}
		//
		try {
			final OrderHolder holder = panel.orderBookContext.getTable().getHolderAt(row);
			if (holder != null) {
				panel.orderActionHandler.cancelOrder(holder.getOrder(), cancelButton);
			}
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			OrderBookPanel2.log.error(ex.getMessage(), ex);
		}
	}

}
