/*
 * Looks up services by name or as an array; initialize may fail with ConfigurationException.
 */
package app.ui;


public interface ServiceRegistry {

    public void initialize() throws ConfigurationException;

    public Service2 getService(String name);

    public Service2[] getServices();
}
