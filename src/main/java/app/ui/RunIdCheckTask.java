/*
 * Timer task that pings the registry for this service and exits the process with -1 when the
 * returned run id differs from the one stored at registration.
 */
package app.ui;

import java.util.TimerTask;

import com.obvevex.ostp.clientserver.ProcessExit;

final class RunIdCheckTask extends TimerTask {
  private ServiceRegistrar owner;

  RunIdCheckTask(ServiceRegistrar owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      int runId = this.owner.database.pingService(this.owner.service);
      if (this.owner.service.getRunId() != runId) {
        ServiceRegistrar.logger.warn("Invalid run id returned, shutting down"
            + " - runId: " + this.owner.service.getRunId() + " / database runId: "
            + runId);
        ProcessExit.exit(-1);
      }
    } catch (Exception ex) {
      ServiceRegistrar.logger.error(ex.getMessage(), ex);
    }
  }
}
