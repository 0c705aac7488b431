/*
 * When enabled, records status values into a store and starts periodic checks. start records the
 * Java version and the JVM start time, schedules its own task every second and starts the
 * scheduler. updateStatus marks the monitor dirty whenever a stored value changes.
 */
package app.ui;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

@Singleton
public final class StatusMonitorImpl implements StatusMonitor {
  private static final Logger logger = LoggerFactory.getLogger(StatusMonitorImpl.class);

  private MonitorScheduler scheduler;
  private boolean enabled;

  private StatusStore statusStore;
  private AtomicBoolean dirty;
  private TimerTask task;
  private Timer timer;

  @Override
  public void start() {
    // A disabled monitor neither starts timers nor records values.
    if (enabled == false)
      return;

    RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();

    updateStatus("ENVIRONMENT", "Java Version", System.getProperty("java.version"));
    // Taken from the runtime bean, so this is when the JVM started, not when this method was
    // called.
    updateStatus("ENVIRONMENT", "Start Time", DateFormats2.format("yyyyMMdd HH:mm:ss", new Date(
        runtimeMXBean.getStartTime())));

    timer.schedule(task, 1000, 1000);

    scheduler.start();
  }

  @Override
  public Configuration2 getConfiguration() {
    return ConfigManager.getInstance().getRoot().getSection("StatusMonitor");
  }

  @Override
  public void updateStatus(String section, String key, String value) {
    if (!enabled)
      return;

    // Only a real change sets dirty. Repeating the same value leaves the flag as it is.
    if (statusStore.updateStatus(section, key, value)) {
      dirty.set(true);
    }
  }
}
