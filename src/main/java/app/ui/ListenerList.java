/*
 * Holds position listeners and fans events out to them, guarding the list with its own monitor for
 * registration and for every broadcast. notifyOrder builds an OrderUpdateEvent from a tracker's
 * contract, account, target currency and two snapshots; dispatch forwards an existing event; flush
 * tells each listener to reset.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

final class ListenerList implements EventSink {

	private final List<PositionListener> listeners = new ArrayList<>();

	@Override
	public final void addListener(final PositionListener listener) {
		// Null listeners are ignored rather than stored.
		if (listener != null) {
			synchronized (this) {
				listeners.add(listener);
			}
		}
	}

	void notifyOrder(final PositionTracker pos, final OrderValues prev) {
		final Contract fut = pos.getContract();
		final String account = pos.getAccount();
		final String tickerType = pos.getTargetCurrency();
		// Tracker fields are read before the lock is taken.
		final OrderValues values = pos.getSnapshot();

		synchronized (this) {
			for (final PositionListener l : listeners) {
				notifyListener(l, fut, account, tickerType, prev, values);
			}
		}
	}
	
	void dispatch(final ContractAccount v) {
		synchronized (this) {
			for (final PositionListener l : listeners) {
				deliver(l,v);
			}
		}
	}

	void notifyListener(final PositionListener l, final Contract fut, final String account, final String tickerType,
			final OrderValues prev, final OrderValues values) {
		deliver(l,new OrderUpdateEvent(fut, account, tickerType, prev, values));
	}
	
	private static void deliver(final PositionListener l, final ContractAccount u) {
		if (l!=null) {
			l.onUpdate(u);
		}
	}

	public final void flush() {
		synchronized (this) {
			for (final PositionListener l : listeners) {
				l.onReset();
			}
		}
	}

}
