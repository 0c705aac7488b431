/*
 * Market-data listener bound to one PositionTracker. When a ContractPrice event arrives, it copies
 * the bid, ask and last prices into the tracker and queues the tracker in the controller's pending
 * set, which PriceUpdateTask publishes on its next run. Connection status changes are only logged.
 */
package app.ui;

import java.util.EventObject;

final class PriceChangeListener implements ContractMarketListener {
	
	private PositionTracker order;
	private PriceUpdateController controller; 
	
	PriceChangeListener(PriceUpdateController controller, PositionTracker subscription) {
		this.controller = controller;
		this.order = subscription;
	}

    @Override
    public final void contractMarketInfoChanged(final EventObject event) {
        // Events from any other source are ignored.
        if (event.getSource() instanceof ContractPrice) {
            ContractPrice contractPrice;
            contractPrice = (ContractPrice) event.getSource();

            Double val1, val2, val3;
            val1 = contractPrice.getBidPrice();
            val2 = contractPrice.getAskPrice();
            val3 = contractPrice.getLastPrice();
			order.setPrices(val1, val2, val3);

			controller.pendingUpdates.add(order);

        }
    }
    
	@Override
	public final void exchangeConnectionStatusChanged(EventObject eventobject) {
		PriceUpdateController.LOGGER.info((new StringBuilder()).append("ConnectionStatusChanged: ").append((eventobject)).toString());
	}

}
