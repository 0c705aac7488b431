/*
 * Provider that returns the manager's current service record. With the registrar, this is null
 * until register has stored one.
 */
package app.ui;

import javax.inject.Inject;
import javax.inject.Provider;

public class ServiceProvider implements Provider<ServiceInfo> {
  @Inject
  private ServiceManager registry;

  public ServiceInfo get() {
    return this.registry.getService();
  }
}
