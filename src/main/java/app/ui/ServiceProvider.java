package app.ui;

import javax.inject.Provider;

/**
 * Each call delegates to the manager, so it yields null before registration.
 */
public class ServiceProvider implements Provider {
  private ServiceManager registry;

  public Object get() {
    return this.registry.getService();
  }
}
