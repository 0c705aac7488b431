package app.ui;

import com.caldalix.valdilator.server.ServerServicesProvider;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * The gateway (ValdilatorService) in a child JVM of SystemFixture, started with
 * -Dconfig.prefix=ValdilatorService in a working directory that holds its obvevex.properties: the
 * injector as ApplicationLauncher builds it, then the steps ValdilatorServerStarter.start runs (its
 * config prefix and JVM checks, in the starter's static block, stay in force in front of them). Exits when its standard input closes, so it ends with the parent.
 */
public final class GatewayLauncher {

    private GatewayLauncher() {
    }

    public static void main(final String[] args) throws Exception {
        try {
            final Injector injector = Guice.createInjector(
                    new ServerServicesProvider().loadModules(ConfigManager.getConfiguration(), args));
            SslHandlers.ensureLoaded();
            injector.getInstance(StatusMonitor.class).start();
            injector.getInstance(FileServiceManager.class).startMonitor();
            injector.getInstance(ServiceRegistry.class).initialize();
            injector.getInstance(Startable.class).start();
            ShutdownScheduler.getInstance().scheduleFromConfig(injector.getInstance(Configuration2.class));
            injector.getInstance(ShellLauncher.class).start();
        } catch (final Throwable failure) {
            // Exit status 1, with no "gateway started" line, tells the parent that startup failed.
            failure.printStackTrace();
            System.exit(1);
        }
        // This is printed only after every startup step has returned. The flush lets the parent
        // see it at once.
        System.out.println("gateway started");
        System.out.flush();
        // read returns -1 only at end of stream, that is when the parent closes the pipe or dies.
        while (System.in.read() != -1) {
            // runs until the parent closes the pipe
        }
        // This ends the JVM even while the gateway's own threads are still running.
        System.exit(0);
    }
}
