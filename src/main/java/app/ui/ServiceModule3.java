/*
 * Guice module that binds ShellLauncher to its ShellBootstrap implementation.
 */
package app.ui;

import com.google.inject.AbstractModule;

public final class ServiceModule3 extends AbstractModule {
    @Override
    protected final void configure() {
        bind(ShellLauncher.class).to(ShellBootstrap.class);
    }
}
