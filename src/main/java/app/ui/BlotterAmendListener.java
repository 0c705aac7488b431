package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BlotterAmendListener implements ActionListener {
	
	private OrderBookToolBar panelContext;
	
	BlotterAmendListener(OrderBookToolBar panelContext) {
		this.panelContext = panelContext;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		final OrderBookTable blotterAmend = panelContext.owner.getTable();
		// Opens the order of the table's selected row; nothing happens without a selection.
		FastAmendPanel.openSelectedOrder(blotterAmend);
	}

}
