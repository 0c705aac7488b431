/*
 * Singleton that, on start, puts periodic health checks on one timer: disk space, memory and, only
 * when a database DAO is set, a database connectivity check. The period comes from the monitor's
 * configuration.
 */
package app.ui;

import java.util.Timer;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.Configuration2;

@Singleton
public final class MonitorScheduler {
  static final Logger logger = LoggerFactory.getLogger(MonitorScheduler.class);

  private Timer timer = new Timer();

  StatusMonitor monitor;

  ServiceDao oracle;

  public void start() {
    {
      Configuration2 config = monitor.getConfiguration();
      int refreshInterval = config.getValue(Integer.class, "RefreshInterval", 10);
      // RefreshInterval is in seconds and defaults to 10. Each task first runs one period after
      // start and then every period after that, so 10 gives 10000 ms.
      int periodMillis = refreshInterval * 1000;

      if (oracle != null)
        timer.schedule(new OracleCheckTask(this), periodMillis, periodMillis);

      timer.schedule(new DiskSpaceCheckTask(this), periodMillis, periodMillis);
      timer.schedule(new MemoryCheckTask(this), periodMillis, periodMillis);
    }
  }

}
