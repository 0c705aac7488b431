package app.ui;

import ca.odell.glazedlists.EventList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenListListener implements ActionListener {
	
	private OrderBookToolBar panelContext;
	private OrderBookPanel orderBook;
	
	OpenListListener(OrderBookToolBar panelContext, OrderBookPanel orderBook) {
		this.panelContext = panelContext;
		this.orderBook = orderBook;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Takes the table's event list and loads the tree viewer settings before the cancel viewer
		// is built, then shows the viewer in a modal dialog.
		final EventList openList = orderBook.getTable().getEventList();
		panelContext.owner.loadTreeViewerSettings();
		//
		final CancelViewer openView = new CancelViewer(openList);
		openView.createWindow(true);
	}
}
