/*
 * Starts a Guice-based application. It loads the configuration, asks the ModuleLoader for modules
 * built from that configuration and the command-line arguments, creates an injector from them, and
 * gets an instance of the given application class, which must be a Bootable, and starts it. Any
 * Throwable during startup is logged and ends the process with exit code -1. That covers a missing
 * binding and a class that is not Bootable.
 */
package app.ui;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.obvevex.ostp.clientserver.ProcessExit;
import com.obvevex.ostp.clientserver.ProductVersion;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationLauncher {
    private static final Logger logger = LoggerFactory.getLogger(ApplicationLauncher.class);
    private final Class appClass;
    private final ModuleLoader moduleLoader;
    public ApplicationLauncher(final Class appClass, final ModuleLoader moduleLoader){
        AppUtils.requireNonNull(appClass);
        AppUtils.requireNonNull(moduleLoader);
        this.appClass = appClass;
        this.moduleLoader = moduleLoader;
    }

    public final void run(final String[] args){
        AppUtils.requireNonNull((Object) args);
        AppUtils.requireNonNull(moduleLoader);
        Injector inj = null;
        try {
            logger.info("{} starting - build: {}", appClass.getSimpleName(), ProductVersion.getImplementationVersion());
            Configuration2 configuration = ConfigManager.getConfiguration();
            final List list = moduleLoader.loadModules(configuration, args);
            inj = Guice.createInjector(list);
            // The cast throws ClassCastException when appClass does not implement Bootable, and
            // the catch below turns that into a process exit.
            final Bootable bootable = (Bootable)inj.getInstance(appClass);
            bootable.start();
            logger.info("{} started - build: {}", appClass.getSimpleName(), ProductVersion.getImplementationVersion());
        } catch (final Throwable e) {
            logger.error(appClass.getSimpleName() + " startup failed, shutting down.", e);
            ProcessExit.exit(-1);
        }
    }
}
