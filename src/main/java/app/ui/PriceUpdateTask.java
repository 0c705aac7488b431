/*
 * Timer task that publishes queued price changes. For each pending tracker it captures the old
 * snapshot, refreshes the tracker, and notifies the listener list with the tracker and that
 * previous snapshot, then empties the queue.
 */
package app.ui;

import java.util.Iterator;
import java.util.TimerTask;

final class PriceUpdateTask extends TimerTask {
	
	private ListenerList updates;
	private PriceUpdateController controller;

	PriceUpdateTask(PriceUpdateController controller, ListenerList updates) {
		this.controller = controller;
		this.updates = updates;
	}
	
    @Override
    public final void run() {

        // The synchronized set uses itself as its lock, so holding it blocks listener adds during
        // the pass and nothing queued mid-run is lost by the clear.
        synchronized (controller.pendingUpdates) {
        	
            for (Iterator it = controller.pendingUpdates.iterator(); it.hasNext();) {            
                PositionTracker subscription;
                subscription = (PositionTracker) it.next();
                
                OrderValues oldSnapshot;
                oldSnapshot = subscription.getSnapshot();
                subscription.refresh();
                updates.notifyOrder(subscription, oldSnapshot);
            }
            controller.pendingUpdates.clear();
        }
    }

}
