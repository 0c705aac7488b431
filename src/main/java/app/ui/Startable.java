/*
 * Something that can be started and may fail with a configuration error.
 */
package app.ui;


public interface Startable {
    void start() throws ConfigurationException;
}
