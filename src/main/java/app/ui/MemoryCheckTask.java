/*
 * Timer task that reports heap and non-heap memory to the owner's status monitor under
 * ENVIRONMENT. Each is marked LOW once more than three quarters of its maximum is in use.
 */
package app.ui;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.TimerTask;

final class MemoryCheckTask extends TimerTask {
  private MonitorScheduler owner;

  MemoryCheckTask(MonitorScheduler owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();

    MemoryUsage heapMemoryUsage = memoryBean.getHeapMemoryUsage();
    // When no maximum is defined, getMax returns -1, so the ratio is negative and the status reads
    // OK. At 600 used of 800 the ratio is exactly 0.75, which is still OK.
    double heapRatio = (double) heapMemoryUsage.getUsed() / heapMemoryUsage.getMax();
    String heapStatus = (heapRatio > 0.75) ? "LOW" : "OK";
    this.owner.monitor.updateStatus("ENVIRONMENT", "Free Memory - Heap", heapStatus);

    MemoryUsage nonHeapMemoryUsage = memoryBean.getNonHeapMemoryUsage();
    double nonHeapRatio = (double) nonHeapMemoryUsage.getUsed() / nonHeapMemoryUsage.getMax();
    String nonHeapStatus = (nonHeapRatio > 0.75) ? "LOW" : "OK";
    this.owner.monitor.updateStatus("ENVIRONMENT", "Free Memory - Non Heap", nonHeapStatus);
  }
}
