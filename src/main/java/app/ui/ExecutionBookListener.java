package app.ui;

import ca.odell.glazedlists.EventList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

final class ExecutionBookListener implements ActionListener {
	
	private OrderBookToolBar panelContext;
	
	ExecutionBookListener(OrderBookToolBar panelContext) {
		this.panelContext = panelContext;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		final boolean isOrderBook = panelContext.owner.getTab().getTabSettings().getOrderBookTabType().isOrderBook();
		EventList orderFeed;
		// Order book tabs pass null, and other tabs pass the fills of their own data source. The title
		// carries the current time to the second, for example "Execution Book 14:05:09 " followed
		// by the source name.
		orderFeed = ((isOrderBook == false) ? panelContext.owner.getDataSource().getFills() : null);
		ContextHolder.getContext().bindEvents(
				"Execution Book " +
				DateFormats2.format("HH:mm:ss", new Date()) + " "
		+ panelContext.owner.getDataSource().getTitle(),
		orderFeed);
	}

}
