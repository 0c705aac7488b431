// Stand-in for the Oracle service registry (the PK_SERVICE_INFO package over its service-info table,
// reached through OracleServiceDao): the table's rows held in memory by this process, each read
// through ServiceInfo(ResultSet) as OracleServiceDao reads its cursor rows. DatabaseModule binds it
// when the setting Database.ServiceDao names it.
package standin.oracle;

import app.ui.ServiceDao;
import app.ui.ServiceInfo;
import app.ui.ServiceType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public final class InMemoryServiceDao implements ServiceDao
{
    private static final Logger LOG = LoggerFactory.getLogger(InMemoryServiceDao.class);

    /**
     * The service-info table of this process, one row per service name; the columns are those
     * ServiceInfo(ResultSet) reads.
     */
    private static final List<Map<String, Object>> ROWS = new ArrayList<Map<String, Object>>();

    @Override
    public void logVersion()
    {
        synchronized (ROWS)
        {
            LOG.info("service registry: in memory, " + ROWS.size() + " service(s) recorded");
        }
    }

    @Override
    public Date getDatabaseTime()
    {
        return new Date();
    }

    @Override
    public ServiceInfo findService(final String serviceName) throws SQLException
    {
        synchronized (ROWS)
        {
            final Map<String, Object> row = findRow("SERVICE_NAME", serviceName);
            return row == null ? null : read(row);
        }
    }

    @Override
    public ServiceInfo[] findServices(final ServiceType serviceType) throws SQLException
    {
        synchronized (ROWS)
        {
            final List<ServiceInfo> found = new ArrayList<ServiceInfo>();
            for (final Map<String, Object> row : ROWS)
            {
                if (serviceType.name().equals(row.get("SERVICE_TYPE")))
                {
                    found.add(read(row));
                }
            }
            return found.toArray(new ServiceInfo[found.size()]);
        }
    }

    /**
     * Records a new run of the service: a new row (with the next id) for a name not seen before,
     * and a run id one higher than the last.
     */
    @Override
    public ServiceInfo startService(final ServiceInfo info) throws SQLException
    {
        synchronized (ROWS)
        {
            Map<String, Object> row = findRow("SERVICE_NAME", info.getServiceName());
            if (row == null)
            {
                row = new HashMap<String, Object>();
                row.put("SERVICE_INFOID", Integer.valueOf(ROWS.size() + 1));
                row.put("RUNID", Integer.valueOf(0));
                ROWS.add(row);
            }
            final Date now = new Date();
            row.put("SERVICE_NAME", info.getServiceName());
            row.put("SERVICE_GROUP", info.getServiceGroup());
            row.put("PID", info.getPid());
            row.put("SERVICE_TYPE", info.getServiceType().name());
            row.put("HOSTNAME", info.getHostname());
            row.put("HOST_LOCATION", info.getHostLocation());
            row.put("VERSION_IDENT", info.getVersion());
            row.put("START_TIME", now);
            row.put("PING_TIME", now);
            row.put("SHUTDOWN_TIME", null);
            row.put("RUNID", Integer.valueOf(((Integer) row.get("RUNID")).intValue() + 1));
            return read(row);
        }
    }

    /**
     * Records the ping and answers the run id the table holds for the service (-1 when it has no
     * row).
     */
    @Override
    public int pingService(final ServiceInfo serviceInfo)
    {
        synchronized (ROWS)
        {
            final Map<String, Object> row = findRow("SERVICE_INFOID", Integer.valueOf(serviceInfo.getId()));
            if (row == null)
            {
                return -1;
            }
            row.put("PING_TIME", new Date());
            return ((Integer) row.get("RUNID")).intValue();
        }
    }

    /**
     * Marks the service shut down and gives it a new run id, which its next ping finds.
     */
    @Override
    public void requestShutdown(final int id)
    {
        synchronized (ROWS)
        {
            final Map<String, Object> row = findRow("SERVICE_INFOID", Integer.valueOf(id));
            if (row != null)
            {
                row.put("SHUTDOWN_TIME", new Date());
                row.put("RUNID", Integer.valueOf(((Integer) row.get("RUNID")).intValue() + 1));
            }
        }
    }

    private static Map<String, Object> findRow(final String column, final Object value)
    {
        for (final Map<String, Object> row : ROWS)
        {
            final Object cell = row.get(column);
            if (cell instanceof String ? ((String) cell).equalsIgnoreCase((String) value) : value.equals(cell))
            {
                return row;
            }
        }
        return null;
    }

    private static ServiceInfo read(final Map<String, Object> row) throws SQLException
    {
        return new ServiceInfo(Rows.resultSet(row));
    }
}
