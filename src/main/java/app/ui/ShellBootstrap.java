/*
 * Starts the shell servers. When no transport is enabled it returns at once. Otherwise it asks
 * TransportFactory for a server for each ShellProtocol value, passing the injected ShellHost, and
 * starts each server it gets back. getShellConfiguration exposes the configuration section named
 * Shell.
 */
package app.ui;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.wimpi.telnetd.BootException;

import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigManager;

@Singleton
public final class ShellBootstrap implements ShellLauncher {

  @Inject private ShellHost sessionFactory;

  public static Configuration2 getShellConfiguration() {
    return ConfigManager.getInstance().getConfiguration("Shell");
  }

  @Override
  public final void start() throws IOException, BootException {
    if (!TransportFactory.isAnyEnabled()) {
      return;
    }

    for (ShellProtocol protocol : ShellProtocol.values()) {
      ShellServer transport;

      // Protocols with no transport return null and are skipped.
      if ((transport = TransportFactory.createTransport(protocol,
          this.sessionFactory)) != null) {
        transport.start();
      }
    }
  }
}
