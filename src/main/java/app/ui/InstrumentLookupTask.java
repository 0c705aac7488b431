/*
 * Runnable that fills an OrderDetailsPanel's client fields from the account found for the symbol
 * box's selected item. With no match it shows "Unknown" and " - " and clears the MiFID client id.
 * With a match it shows "description / name" and the currency, then refreshes the clearing panel
 * and MiFID id from the viewer's current leg and order.
 */
package app.ui;

import javax.swing.JComboBox;

final class InstrumentLookupTask implements Runnable {
	private JComboBox symbolBox;
	private OrderDetailsPanel viewer;
	
	InstrumentLookupTask(OrderDetailsPanel viewer, JComboBox symbolBox) {
		this.viewer = viewer;
		this.symbolBox = symbolBox;
	}

	@Override
	public final void run() {
		ClearingExchange e;
		
		if ((e = TraderApp.getInstance().findAccount((String)symbolBox.getSelectedItem())) == null) {
			viewer.clientField.setText("Unknown");
			viewer.aliasField.setText(" - ");
			viewer.setMifidClientId(null, null);
			return;
		}
		
		viewer.clientField.setText(e.getDescription()+" / "+e.getName());
		viewer.aliasField.setText(e.getCurrency());
		
		viewer.updateClearingPanel(viewer.leg, viewer.order);
		viewer.setMifidClientId(viewer.order, viewer.leg);
	}
}
