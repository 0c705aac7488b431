/*
 * Timer task that probes the database by asking for its time and reports CONNECTED or
 * DISCONNECTED.
 */
package app.ui;

import java.util.TimerTask;

final class OracleCheckTask extends TimerTask {
  private MonitorScheduler owner;

  OracleCheckTask(MonitorScheduler owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    String status;
    try {
      this.owner.oracle.getDatabaseTime();
      status = "CONNECTED";
    } catch (Exception ex) {
      status = "DISCONNECTED";
      MonitorScheduler.logger.error("error performing oracle check", ex);
    }

    this.owner.monitor.updateStatus("ORACLE", "ORACLE", status);
  }
}
