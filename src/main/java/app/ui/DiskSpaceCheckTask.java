package app.ui;

import java.io.File;
import java.util.TimerTask;

/**
 * Reports each filesystem root as LOW or OK under the DISKSPACE section.
 */
final class DiskSpaceCheckTask extends TimerTask {
  private MonitorScheduler owner;

  DiskSpaceCheckTask(MonitorScheduler owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Get a list of all filesystem roots on this system
    File[] roots = File.listRoots();

    /* For each filesystem root, report its free space status */
    for (File root : roots) {
      long freeSpace = root.getFreeSpace();
      String path = root.getAbsolutePath();

      // The threshold is 1,000,000,000 bytes (decimal), so exactly 1 GB free still counts as LOW.
      String status = (freeSpace <= (1000 * 1000 * 1000)) ? "LOW" : "OK";
      this.owner.monitor.updateStatus("DISKSPACE", path, status);
    }
  }
}
