/*
 * Guice module that binds the config prefix and the logs directory as strings under separate
 * annotations, and binds the monitor interface to its implementation.
 */
package app.ui;

import com.google.inject.AbstractModule;

public final class StatusMonitorModule extends AbstractModule {
  private final String configPrefix;
  private final String logsDirectory;

  public StatusMonitorModule() {
    // The no-argument form takes both values from the application home.
    this(AppHome.getConfigPrefix(), AppHome.getLogsDirectory());
  }

  public StatusMonitorModule(String configPrefix, String logsDirectory) {
    // Both strings are checked as required before they are bound as instances.
    AppUtils.requireNonNull(configPrefix);
    AppUtils.requireNonNull(logsDirectory);

    this.configPrefix = configPrefix;
    this.logsDirectory = logsDirectory;
  }

  @Override
  protected void configure() {
    bind(String.class).annotatedWith(MarketBinding.class).toInstance(configPrefix);
    bind(String.class).annotatedWith(SessionBinding.class).toInstance(logsDirectory);
    bind(StatusMonitor.class).to(StatusMonitorImpl.class);
  }
}
