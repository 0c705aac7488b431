/*
 * Attached only to new-order tickets. It subscribes the ticket's price model to "Dictionary
 * Selector" each time the window is activated and unsubscribes it once the window is closed.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class TicketWindowListener extends WindowAdapter {
	private OrderTicketWindow ticket;
	
	TicketWindowListener(final OrderTicketWindow ticket) {
		this.ticket = ticket;
	}
	@Override
	public final void windowActivated(final WindowEvent e) {
		TraderApp.getInstance().subscribeTo("Dictionary Selector", (ContractAction) ticket.workspace.getPriceModel());
	}

	@Override
	public final void windowClosed(final WindowEvent e) {
		TraderApp.getInstance().unsubscribe(ticket.workspace.getPriceModel());
	}
}
