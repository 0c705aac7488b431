/*
 * Guice module that binds the service type, the program arguments and the main class, each under
 * its own binding annotation, so they can be injected into the registrar.
 */
package app.ui;

import com.google.inject.AbstractModule;
import com.google.inject.util.Providers;

public final class ServiceConfigModule extends AbstractModule {
  private ServiceType m_role;
  private String[] m_args;
  private final Class m_cls;

  public ServiceConfigModule(final ServiceType role, final Class cls, String[] args) {
    // Role and args are checked as required, but the class may be null.
    AppUtils.requireNonNull(role);
    AppUtils.requireNonNull(args);

    this.m_role = role;
    this.m_args = args;

    this.m_role = role;
    this.m_cls = cls;
  }

  protected void configure() {
    bind(ServiceType.class).annotatedWith(StorageBinding.class).toInstance(this.m_role);
    bind(String[].class).annotatedWith(ConfigBinding.class).toInstance(this.m_args);
    // A provider, unlike toInstance, may give the null class the constructor allows.
    bind(Class.class).annotatedWith(RoutingBinding.class).toProvider(Providers.of(this.m_cls));
  }
}
