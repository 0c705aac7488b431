package com.obvevex.ostp.frontend.config;

import app.ui.LifecyclePhase;
import app.ui.PhaseState;

import com.obvevex.meme.config.MemeGenericConfigurationFactory;
import com.obvevex.ostp.configuration.Configuration2;
import app.ui.ConfigurationException;
import com.obvevex.ostp.configuration.StandaloneConfigurationFactory;

/**
 * This class is a configuration factory used with the MEME framework. In the RUNTIME phase it
 * uses the static data servlet configuration.
 * 
 */
public class MemeConfigurationFactory extends MemeGenericConfigurationFactory
{
    /**
     * Only the RUNTIME phase is handled here; every other phase goes to the superclass resolution
     * unchanged.
     */
    @Override
    protected final Configuration2 resolveConfiguration(PhaseState phase) throws ConfigurationException
    {
        /*
         * In the RUNTIME phase the StaticDataServlet configuration is taken from the cache. When
         * not present, it is loaded and then cached.
         */

        if (phase.getMode() == LifecyclePhase.RUNTIME) {
            // All RUNTIME requests share the single "STATICDATASERVLET" cache entry, whatever
            // module the phase names.
            Configuration2 c = (Configuration2) configurationCache.get("STATICDATASERVLET");
            if (c == null) {
                c = loadConfiguration(phase, "STATICDATASERVLET");
            }
            // The put runs on a cache hit as well, so the entry is rewritten with the same value
            // each time.
            configurationCache.put("STATICDATASERVLET", c);
            return c;
        }
        else {
            return super.resolveConfiguration(phase);
        }
    }

    @Override
    protected final Configuration2 loadConfiguration(PhaseState phase, String configurationModule) throws ConfigurationException
    {
        // The module name is matched exactly and case-sensitively; only "APPLET" bypasses the
        // superclass loader.
        if (configurationModule.equals("APPLET")) {
            // Applet uses the standalone configuration
            StandaloneConfigurationFactory factory = new StandaloneConfigurationFactory();
            // A fresh standalone factory is built on every APPLET load, and the result is not
            // cached here.
            return factory.getConfiguration();
        }
        return super.loadConfiguration(phase, configurationModule);
    }
}
