/*
 * Contract for registering a service and reading its stored record.
 */
package app.ui;

import java.sql.SQLException;

public abstract interface ServiceManager
{
  public abstract void register() throws InterruptedException, SQLException;

  public abstract ServiceInfo getService();
}
