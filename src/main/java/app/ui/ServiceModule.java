/*
 * Binds the manager to the registrar and the service record to a provider that reads it.
 */
package app.ui;

import com.google.inject.AbstractModule;

public final class ServiceModule extends AbstractModule {
  protected void configure() {
    bind(ServiceManager.class).to(ServiceRegistrar.class);
    bind(ServiceInfo.class).toProvider(ServiceProvider.class);
  }
}
