package app.ui;

import java.sql.SQLException;
import java.util.Date;

/**
 * Every database error reaches the caller as SQLException, except where an implementation handles
 * it.
 */
public interface ServiceDao extends MarkerInterface
{
    ServiceInfo findService(String serviceName) throws SQLException;

    ServiceInfo startService(ServiceInfo info) throws SQLException;

    /**
     * Returns the integer status the database gives for this service's id and run id.
     */
    int pingService(ServiceInfo serviceInfo) throws SQLException;

    ServiceInfo[] findServices(ServiceType serviceType) throws SQLException;

    /**
     * Asks the service with this run id to shut down.
     */
    void requestShutdown(int runId) throws SQLException;

    /**
     * Logs the OBMS version number.
     * @throws SQLException 
     */
    public void logVersion() throws SQLException;

    
    /**
     * @return the current timestamp of the database
     */
    public Date getDatabaseTime() throws SQLException ;
}
