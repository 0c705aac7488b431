/*
 * Guice module that binds ShellHost to an implementation class chosen at construction; because
 * Class is raw, the compiler does not check that the class implements ShellHost.
 */
package app.ui;

import com.google.inject.AbstractModule;

public final class ShellModule extends AbstractModule {

    private Class shellType;

    public ShellModule(final Class shellType) {
        AppUtils.requireNonNull(shellType);

        this.shellType = shellType;
    }

    @Override
    protected final void configure() {
        bind(ShellHost.class).to(shellType);
    }
}
