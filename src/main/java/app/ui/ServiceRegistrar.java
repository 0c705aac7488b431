/*
 * Registers this process as a named service in the database after clearing out active instances it
 * would clash with. register reads any record with the same name and refuses a name held by a
 * different type. It then collects active clashing records, requests their shutdown and waits.
 * Finally it stores the record and starts the service lifecycle. Once the record is stored, a
 * daemon timer checks every 30 seconds that the database still reports this run id, reading
 * database and service through package access.
 */
package app.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.SneakyThrows;

import org.jspecify.annotations.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.clientserver.ProcessExit;
import com.obvevex.ostp.configuration.Configuration2;

@Singleton
public final class ServiceRegistrar implements ServiceManager {
  static final Logger logger = LoggerFactory.getLogger(ServiceRegistrar.class);

  ServiceDao database;

  ServiceInfo service;

  private Timer timer;

  private String host;

  private String serviceName;

  private ServiceType serviceType;

  /**
   * When set, the operator must confirm before clashing services are shut down. Otherwise they are
   * shut down without asking.
   */
  private boolean interactive;

  private String[] mainArgs;

  private Class mainClass;

  private ServerService lifecycle;

  private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Registers under this host's name as the service group and under ServiceName (default: the
   * service type's name, as the service presents itself to the gateway), in the service registry
   * the database module binds. Its own lifecycle is started once the record is stored.
   */
  @Inject
  ServiceRegistrar(final ServiceDao database, @StorageBinding final ServiceType serviceType,
      @ConfigBinding final String[] mainArgs, @RoutingBinding @Nullable final Class mainClass, final Configuration2 config)
      throws NoSuchAlgorithmException {
    this.database = database;
    this.serviceType = serviceType;
    this.mainArgs = mainArgs;
    this.mainClass = mainClass;
    this.serviceName = config.getValueOrDefault(String.class, "ServiceName", serviceType.getServiceName());
    this.host = LocalHostDetails.getHostName();
    // Daemon timer, so a pending run-id check never keeps the JVM alive.
    this.timer = new Timer("run-id-check", true);
    this.lifecycle = new ServerService();
  }

  @Override
  public ServiceInfo getService() {
    return service;
  }

  private static String formatDate(Date date) {
    // Null dates are logged as NONE.
    return (null == date) ? "NONE" : DATE_FORMAT.format(date);
  }

  private static boolean isActive(ServiceInfo service) {
    // Active means no shutdown time is recorded and the last ping is under two minutes old. A ping
    // 119 seconds ago counts as active, one 120 seconds ago does not.
    return ((null == service.getShutdownTime()) && ((service.getPingTime().getTime() + 120000L) > System
        .currentTimeMillis()));
  }

  @Override
  @SneakyThrows
  public void register() throws InterruptedException, SQLException {
    this.database.logVersion();

    ServiceInfo existingService = this.database.findService(this.serviceName);

    // A name held by a different type is fatal. SneakyThrows lets this checked exception pass
    // undeclared.
    if ((null != existingService) && (this.serviceType != existingService.getServiceType())) {
      throw new Exception("Service name [" + this.serviceName + "] is used"
          + " by other service of different type: " + existingService.toString());
    }

    // Keyed by service name, so a record found both by type and by name is listed only once.
    Map actives = new HashMap();
    ServiceInfo[] singles;
    // For single-instance types, every active service of this type clashes, whatever its name.
    if (this.serviceType.isSingleInstance()) {
      singles = this.database.findServices(this.serviceType);
      if (null != singles)
        for (ServiceInfo service : singles) {
          if (isActive(service))
            actives.put(service.getServiceName(), service);
        }
    }
    // The record with the same name clashes only while it still looks active. A stale one is
    // simply reused below.
    if ((null != existingService) && (isActive(existingService))) {
      actives.put(existingService.getServiceName(), existingService);
    }

    shutdownExisting(actives);
    // Without an existing record, a new one is built for this host. Otherwise the found record is
    // passed on to be started again.
    if (null == existingService) {
      logger.info("Service not found [" + LogSanitizer.sanitizeString(this.serviceName) + "], adding it to the database");

      existingService = new ServiceInfo(this.host, this.serviceName, this.serviceType);
    }

    storeService(existingService);

    // The service is started only after the record is stored and the run-id check is scheduled.
    this.lifecycle.start();
  }

  /**
   * Logs the clashing services, asks the operator when interactive, requests each one's shutdown
   * by id and then sleeps. Returns at once on an empty map.
   */
  private void shutdownExisting(Map<String, ServiceInfo> existings) throws InterruptedException,
      SQLException {
    if (existings.isEmpty())
      return;

    String confirm = null;

    logger.info("");
    logger
        .info("======================================================================================");
    logger.info("");

    if (existings.size() == 1) {
      logger
          .info("A service with same id/type has not been shut down, or was not shut down cleanly.");
    } else {
      logger
          .info("These services with same id/type has not been shut down, or was not shut down cleanly.");
    }

    logger.info("");

    for (ServiceInfo existing : existings.values()) {
      logger.info("Service name: " + LogSanitizer.sanitizeString(existing.getServiceName()));
      logger.info("Service type: " + existing.getServiceType());
      logger.info("Host:         " + existing.getHostname());
      logger.info("Location:     " + existing.getHostLocation());
      logger.info("PID:          " + existing.getPid());
      logger.info("Start time:   " + formatDate(existing.getStartTime()));
      logger.info("Ping time:    " + formatDate(existing.getPingTime()));
      logger.info("");
    }

    logger.info("");
    logger
        .info("======================================================================================");
    logger.info("");
    logger
        .info("If you choose to continue, the service(s) listed above still running will shut down within 30 seconds.");

    if (this.interactive) {
      logger.info("Do you want to continue (Y/N): ");

      BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
      try {
        while (confirm == null)
          confirm = reader.readLine();
      } catch (IOException iex) {
        logger.error(
            "Error getting user response: " + iex.getMessage() + ", shutting down", iex);
        // A failed read ends the process with status -1.
        ProcessExit.exit(-1);
      }
      // Only Y, in either case, continues. Any other answer ends the process with status 1.
      boolean shutdown = "Y".equalsIgnoreCase(confirm);
      logger.info("User Response: " + confirm);

      if (!shutdown) {
        logger.info("User declined, shutting down");
        ProcessExit.exit(1);
      }
    }

    for (ServiceInfo existing : existings.values()) {
      logger.info("Requesting shutdown for service: " + LogSanitizer.sanitizeString(existing.getServiceName()));
      this.database.requestShutdown(existing.getId());
    }

    // Registration waits for the existing service(s) to shut down before continuing.
    if (existings.size() > 0) {
     
      // The names are sorted for the log message.
      List keys = new ArrayList(existings.keySet());
      Collections.sort(keys);
      logger.info("waiting 30000 secs to allow other service(s) to shut down: " + keys);
      // 30000L is in milliseconds, so this waits 30 seconds.
      Thread.sleep(30000L);

      boolean stillRunning = false;
      for (ServiceInfo existing : existings.values()) {
        if (isActive(existing)) {
          logger.info("service still running: " + existing);
          stillRunning = true;
        }
      }
      // There is at most one extra 30-second wait. Registration then goes on even if some services
      // still look active.
      if (stillRunning) {
        logger
            .info("waiting 30000 secs to allow other service(s) to shut down: " + keys);
        Thread.sleep(30000L);
      }
    }
  }

  /**
   * Stores the record through startService and keeps the returned record as this.service. Then it
   * logs a banner and schedules the run-id check to run first after 30 seconds and every 30
   * seconds after that.
   */
  private void storeService(ServiceInfo service) throws SQLException {
    this.service = this.database.startService(service);

    // The parameter is rebound so that the banner shows the fields of the record the database
    // returned.
    service = this.service;
    StringBuilder sb = new StringBuilder();
    sb.append("\n\n=========================================================\n");
    sb.append("\nService name: ").append(service.getServiceName()).append("\n");
    // The main class may be null and then prints as null.
    sb.append("Main class: ").append(this.mainClass).append("\n\n");
    sb.append("Main args: ").append(Arrays.toString(this.mainArgs)).append("\n\n");
    sb.append("PID: ").append(service.getPid()).append("\n");
    sb.append("Running on host: ").append(service.getHostname()).append("\n");
    sb.append("Location: ").append(service.getHostLocation()).append("\n");
    sb.append("Version: ").append(service.getVersion()).append("\n");
    sb.append("\n=========================================================\n");

    logger.info(sb.toString());

    this.timer.schedule(new RunIdCheckTask(this), 30000, 30000);
  }
}
