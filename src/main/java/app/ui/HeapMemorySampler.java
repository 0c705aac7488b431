/*
 * Samples heap use on a daemon timer every ten seconds, starting at once, and passes each reading
 * to every registered callback.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public final class HeapMemorySampler implements MemorySampler {
	private final Timer timer = new Timer(true);
	private final List listeners = new ArrayList();

	public final void start() {
		timer.schedule(new MemorySampleTask(this), 0, 10000);
	}

	/**
	 * Synchronized with addListener so the list cannot change mid-loop.
	 */
	synchronized void notifyListeners(long heapUsed) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			ValueCallback vc = (ValueCallback) i.next();
			vc.onValue(heapUsed);
		}
	}

	public final synchronized void addListener(ValueCallback vc) {
		listeners.add(vc);
	}
}
