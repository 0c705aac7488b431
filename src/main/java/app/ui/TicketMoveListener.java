/*
 * Records the order ticket's screen position in the trading preferences whenever the window moves.
 * Amend tickets use pref0 and pref1 on every move. New-order tickets use pref2 and pref3, and only
 * while showing, so moves of a hidden window are ignored.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class TicketMoveListener extends ComponentAdapter {
	private OrderTicketWindow ticket;
	private boolean amendMode;

	TicketMoveListener(final OrderTicketWindow ticket, final boolean amendMode) {
		this.ticket = ticket;
		this.amendMode = amendMode;
	}

	@Override
	public final void componentMoved(final ComponentEvent e) {
		if (ticket.prefs != null) {
			if (amendMode) {
				ticket.prefs.setOrderTicketPref0(ticket.getX());
				ticket.prefs.setOrderTicketPref1(ticket.getY());
			} else if (ticket.isShowing()) {
				ticket.prefs.setOrderTicketPref2(ticket.getX());
				ticket.prefs.setOrderTicketPref3(ticket.getY());
			}
		}
	}
}
