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
		final FastAmendPanel blotterAmend = panelContext.owner.getBlotterAmendPanel();
		// The panel can be null; whether that is handled depends on openSelectedOrder.
		FastAmendPanel.openSelectedOrder(blotterAmend);
	}

}
