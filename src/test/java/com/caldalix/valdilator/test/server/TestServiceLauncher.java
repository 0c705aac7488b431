package com.caldalix.valdilator.test.server;

import app.ui.Lifecycle2;
import app.ui.ServiceManager;
import app.ui.ShellLauncher;
import app.ui.ShutdownScheduler;
import app.ui.StatusMonitor;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * The transport test service (ValdilatorTestService) in a child JVM, started with
 * -Dconfig.prefix=ValdilatorTestService and its TRADERLITE_* folders in a working directory that
 * holds its obvevex.properties: the injector as ApplicationLauncher builds it, then the steps
 * TestServerStarter.start runs (its JVM check, in the starter's static block, stays in force in
 * front of them). Exits when its standard input closes, so it ends with the parent.
 */
public final class TestServiceLauncher {

    /**
     * Not instantiable; only main is used.
     */
    private TestServiceLauncher() {
    }

    public static void main(final String[] args) throws Exception {
        try {
            final Injector injector = Guice.createInjector(
                    new TestServicesProvider().loadModules(ConfigManager.getConfiguration(), args));
            // Same order as the class comment describes: monitor, registration, scheduled
            // shutdown, shell, generator, and the lifecycle last.
            injector.getInstance(StatusMonitor.class).start();
            injector.getInstance(ServiceManager.class).register();
            ShutdownScheduler.getInstance().scheduleFromConfig(injector.getInstance(Configuration2.class));
            injector.getInstance(ShellLauncher.class).start();
            injector.getInstance(ValueGeneratorStarter.class).startGenerator();
            injector.getInstance(Lifecycle2.class).start();
        } catch (final Throwable failure) {
            // Any Throwable, Errors included, ends the child with status 1 and its trace on
            // standard error.
            failure.printStackTrace();
            System.exit(1);
        }
        // Printed only after every start step has returned; any failure has already exited with
        // status 1.
        System.out.println("test service started");
        System.out.flush();
        // Blocks until standard input reaches end of stream (-1), which happens when the parent
        // closes the pipe or ends.
        while (System.in.read() != -1) {
            // runs until the parent closes the pipe
        }
        // System.exit ends the JVM even while threads started above are still running.
        System.exit(0);
    }
}
