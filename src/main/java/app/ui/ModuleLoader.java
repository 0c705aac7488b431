/*
 * Supplies the module list that ApplicationLauncher passes to Guice.createInjector, built from the
 * configuration and the command-line arguments.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.util.List;

public interface ModuleLoader {
    List loadModules(final Configuration2 configuration, final String[] args) throws IOException;
}
