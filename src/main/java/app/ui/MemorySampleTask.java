/*
 * Timer task that reads the currently used heap bytes from the memory MX bean and pushes that
 * value to the sampler's listeners.
 */
package app.ui;

import java.lang.management.ManagementFactory;
import java.util.TimerTask;

public final class MemorySampleTask extends TimerTask {
	private HeapMemorySampler sampler;
	public MemorySampleTask(HeapMemorySampler sampler) {
		this.sampler = sampler;
	}

	public final void run() {
		long heapUsed = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed();
		sampler.notifyListeners(heapUsed);
	}
}
