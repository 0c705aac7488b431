package com.obvevex.ostp.configuration;

import app.ui.ConfigurationException;

/**
 * Source of a configuration; ConfigManager picks one at first use.
 */
public interface ConfigurationFactory {

    /**
     * The configuration this factory serves when no key is given.
     */
    Configuration2 getConfiguration();

    /**
     * The configuration for the given key; factories with a single source ignore the key.
     */
    Configuration2 getConfiguration(Object key);

    /**
     * Sets the configuration the factory serves.
     */
    void setConfiguration(Configuration2 configuration);

    /**
     * Re-reads the source, where the factory supports it.
     */
    void refresh();

    /**
     * @throws ConfigurationException if the factory lacks what it needs to serve its configuration
     */
    void validate() throws ConfigurationException;
}
