package app.ui;

import com.obvevex.ostp.configuration.ConfigurationException;

/**
 * Component started once during server startup.
 */
public interface Startable {
    void start() throws ConfigurationException;
}
