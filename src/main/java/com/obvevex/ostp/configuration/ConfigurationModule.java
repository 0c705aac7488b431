package com.obvevex.ostp.configuration;

import com.google.inject.AbstractModule;

/**
 * Guice module binding Configuration2 to the configuration the server was started with, so
 * injected classes read the same settings as ConfigManager.
 */
public final class ConfigurationModule extends AbstractModule {
    private final Configuration2 configuration;

    public ConfigurationModule(final Configuration2 configuration) {
        // Checked here so that a null configuration fails when the module is built, not later at
        // injection.
        if (configuration == null) {
            throw new NullPointerException("Null configuration param");
        }
        this.configuration = configuration;
    }

    @Override
    protected final void configure() {
        // Every injection point gets this one instance.
        bind(Configuration2.class).toInstance(this.configuration);
    }
}
