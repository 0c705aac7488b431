package com.obvevex.meme.config;

import app.ui.ConfigurationException;
import app.ui.PhaseState;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Configuration factory of the MEME framework: a phase reads the configuration ConfigManager loads
 * for it, and a module reads its own section of that configuration. Subclasses keep the
 * configurations they have loaded in configurationCache, by module name.
 */
public abstract class MemeGenericConfigurationFactory
{
    /**
     * Concurrent, so subclasses may fill it from several threads. ConcurrentHashMap takes neither
     * null keys nor null values.
     */
    protected final Map configurationCache = new ConcurrentHashMap();

    protected Configuration2 resolveConfiguration(PhaseState phase) throws ConfigurationException
    {
        // Nothing is cached here; each call loads through ConfigManager again.
        return ConfigManager.load(phase);
    }

    protected Configuration2 loadConfiguration(PhaseState phase, String configurationModule) throws ConfigurationException
    {
        // Loads the whole phase configuration on every call just to take one module's section.
        return ConfigManager.load(phase).getSection(configurationModule);
    }
}
