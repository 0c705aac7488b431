package com.obvevex.ostp.configuration;

import app.ui.ConfigurationException;
import app.ui.Converter;
import app.ui.LifecyclePhase;
import app.ui.PhaseState;
import app.ui.ValueValidator;

/**
 * Holds the process's configuration, loaded at first use by the factory the system properties
 * choose:
 * <ul>
 * <li>{@code config.file} ending in ".xml": XMLConfigurationFactory (no prefix);</li>
 * <li>{@code config.prefix} set: PrefixConfigurationFactory, so keys are read under the prefix
 * (getRoot reads without it);</li>
 * <li>otherwise StandaloneConfigurationFactory ({@code config.file}, else obvevex.properties in the
 * working directory or on the class path).</li>
 * </ul>
 * The instance is itself a Configuration2 that reads the current configuration.
 */
public final class ConfigManager implements Configuration2 {
    /**
     * Holds no state of its own: every call reads the static configuration.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Read and written only under the class lock of the synchronized static methods.
     */
    private static Configuration2 configuration;

    /**
     * Phase the configuration was loaded for, or null when loaded by getConfiguration.
     */
    private static LifecyclePhase loadedPhase;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The current configuration, loaded if there is none yet.
     *
     * @throws ConfigurationException if no configuration source can be read
     */
    public static synchronized Configuration2 getConfiguration() {
        // If the factory throws, nothing is stored and the next call tries again.
        if (configuration == null) {
            configuration = ConfigManager.createFactory().getConfiguration();
        }
        return configuration;
    }

    /**
     * The section {@code name} of the current configuration.
     */
    public static Configuration2 getConfiguration(final String name) {
        // Not synchronized itself; getConfiguration takes the lock.
        return getConfiguration().getSection(name);
    }

    /**
     * Loads the configuration for the given phase. The configuration already loaded for the same
     * phase (or at first use, before any phase) is kept; a new phase reads the source again.
     */
    public static synchronized Configuration2 load(final PhaseState phase) {
        if (phase == null) {
            throw new NullPointerException("Null phase param");
        }
        // Kept when it was loaded for the same phase, or by getConfiguration before any phase.
        // Phases are compared by reference. For example, load(A) then load(A) reads the source
        // once, and a following load(B) reads it again; getConfiguration followed by load(B) keeps
        // what was loaded.
        if (configuration == null || (loadedPhase != null && loadedPhase != phase.getMode())) {
            configuration = ConfigManager.createFactory().getConfiguration();
        }
        // Recorded even when the configuration is kept, so a later, different phase forces a
        // reload.
        loadedPhase = phase.getMode();
        return configuration;
    }

    /**
     * Drops the configuration, so the next use loads it again.
     */
    public static synchronized void reset() {
        // Both are cleared, so the next load is treated as first use.
        configuration = null;
        loadedPhase = null;
    }

    private static ConfigurationFactory createFactory() throws ConfigurationException {
        final String file = System.getProperty("config.file");
        final ConfigurationFactory factory;
        // An .xml file wins over config.prefix when both are set; "CONF.XML" also counts.
        if (file != null && file.trim().toLowerCase().endsWith(".xml")) {
            factory = new XMLConfigurationFactory();
        } else if (System.getProperty("config.prefix") != null) {
            factory = new PrefixConfigurationFactory();
        } else {
            factory = new StandaloneConfigurationFactory();
        }
        // Checked before the factory is used, so a bad setup throws here and nothing is stored.
        factory.validate();
        return factory;
    }

    /**
     * Each call reads the current configuration, so after reset or a reload this instance follows
     * the new one. Configuration2 objects handed out earlier keep the old one.
     */
    @Override
    public final <T> T getValue(final Class<T> asClass, final String key, final Object defaultValue) {
        return getConfiguration().getValue(asClass, key, defaultValue);
    }

    @Override
    public final Object getValue(final Converter converter, final String key, final Object defaultValue) {
        return getConfiguration().getValue(converter, key, defaultValue);
    }

    @Override
    public final <T> T getValue(final Class<T> asClass, final String key, final Object defaultValue,
                                 final String loggerName) {
        return getConfiguration().getValue(asClass, key, defaultValue, loggerName);
    }

    @Override
    public final <T> T getValue(final Class<T> asClass, final ValueValidator validator, final String key,
                                 final Object defaultValue) {
        return getConfiguration().getValue(asClass, validator, key, defaultValue);
    }

    @Override
    public final Object getValue(final Converter converter, final ValueValidator validator, final String key,
                                 final Object defaultValue) {
        return getConfiguration().getValue(converter, validator, key, defaultValue);
    }

    @Override
    public final <T> T getValue(final Class<T> asClass, final String key) {
        return getConfiguration().getValue(asClass, key);
    }

    @Override
    public final <T> T getRequiredProperty(final Class<T> asClass, final String key, final String loggerName) {
        return getConfiguration().getRequiredProperty(asClass, key, loggerName);
    }

    @Override
    public final Object getValue(final Converter converter, final ValueValidator validator, final String key) {
        return getConfiguration().getValue(converter, validator, key);
    }

    @Override
    public final Configuration2 withPrefix(final String prefix) {
        return getConfiguration().withPrefix(prefix);
    }

    @Override
    public final Configuration2 getRoot() {
        return getConfiguration().getRoot();
    }

    @Override
    public final String getPrefix() {
        return getConfiguration().getPrefix();
    }

    @Override
    public final String getSourceName() {
        return getConfiguration().getSourceName();
    }

    @Override
    public final String getDescription() {
        return getConfiguration().getDescription();
    }

    @Override
    public final String describe() {
        return getConfiguration().describe();
    }

    @Override
    public final String toText() {
        return getConfiguration().toText();
    }
}
