/*
 * Implements ServiceDao against an Oracle database by calling stored PL/SQL functions and
 * procedures over JDBC. Each method opens its own connection from the injected DataSource, binds
 * its parameters by position and runs a single call. It then reads an OUT value or a returned
 * cursor and closes the connection in a finally block, so no connection outlives one call. Cursor
 * rows become ServiceInfo objects built from the current row. Only logVersion catches SQLException
 * from the call itself; the other methods pass it to the caller once cleanup has run.
 */
package app.ui;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.sql.DataSource;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Under the javax.inject Singleton scope, one instance per injector, and so one dataSource, serves
 * every caller.
 */
@Singleton
public final class OracleServiceDao implements ServiceDao
{
    private static final Logger log = LoggerFactory.getLogger(OracleServiceDao.class);
    /**
     * Set through field injection; DatabaseModule binds DataSource to the instance it builds from
     * the Database configuration.
     */
    @Inject private DataSource dataSource;

    static
    {
        log.isDebugEnabled();
    }

    @Override
    public final void logVersion() throws SQLException
    {
        // Opened before the try, as in every method here, so a failure to connect propagates as
        // SQLException and there is nothing left to close.
        final Connection conn = JdbcHelper.openConnection(dataSource);
        CallableStatement cs = null;
        try
        {
            log.info("Retreiving OBMS VERSION NUMBER");
            final String sql = "begin PK_DBHANDLER.sp_get_obms_version(?); end;";
            cs = JdbcHelper.prepareCall(conn, sql);
            // The single placeholder is the procedure's OUT parameter, registered as NUMBER and
            // read back as a double.
            cs.registerOutParameter(1, OracleTypes.NUMBER);
            cs.execute();
            double version = cs.getDouble(1);
            log.info("OBMS VERSION NUMBER: " + version );
        }
        catch (final SQLException e)
        {
            // Failures of the call are logged rather than thrown, so this method only throws when
            // opening the connection fails.
            log.error(e.getMessage(), e);
        }
        finally
        {
            // The statement is closed before its connection, and cs is still null here when
            // preparing the call failed.
            JdbcHelper.closeStatement(cs);
            JdbcHelper.closeConnection(conn);
        }
    }


    @Override
    public final Date getDatabaseTime() throws SQLException {
         final Connection conn = JdbcHelper.openConnection(dataSource);
        CallableStatement cs = null;
        try
        {
            String sql = "begin  ?:=PK_REMOVE_EMBEDDEDSQL_TEMP.FN_SYSTIMESTAMP3; end;";              
            cs = JdbcHelper.prepareCall(conn, sql);
            // The function result is bound to the first placeholder as an OUT TIMESTAMP.
            cs.registerOutParameter(1, OracleTypes.TIMESTAMP);
            cs.execute();
            // java.sql.Timestamp extends java.util.Date, so it satisfies the declared return type;
            // the finally block still runs before the value reaches the caller.
            return cs.getTimestamp(1);
        }
        finally
        {
            JdbcHelper.closeStatement(cs);
            JdbcHelper.closeConnection(conn);
        }
    }   

    @Override
    public final ServiceInfo findService(final String serviceName) throws SQLException
    {
        ServiceInfo serviceInfo;

        final Connection conn = JdbcHelper.openConnection(dataSource);
        try
        {
            // The function's cursor result goes in placeholder 1, and the service name fills
            // placeholder 2.
            final CallableStatement cs = JdbcHelper.prepareCall(conn, "{call ? := pk_service_info.fn_getserviceinfo(?)}");
            cs.setString(2, serviceName);
            cs.registerOutParameter(1, OracleTypes.CURSOR);
            cs.execute();

            // The cast requires the statement to implement OracleCallableStatement; if it does
            // not, it throws ClassCastException.
            final ResultSet resultSet = ((OracleCallableStatement) cs).getCursor(1);

            // Only the first row is read, and a cursor with no rows gives null.
            if (resultSet.next())
            {
                serviceInfo = new ServiceInfo(resultSet);
            }
            else
            {
                serviceInfo = null;
            }
        }
        finally
        {
            JdbcHelper.closeConnection(conn);
        }

        return serviceInfo;
    }

    @Override
    public final int pingService(final ServiceInfo serviceInfo) throws SQLException
    {
        final Connection conn = JdbcHelper.openConnection(dataSource);
        try
        {
            // The service id and run id fill placeholders 2 and 3, and the function's integer
            // result is returned unchanged.
            final CallableStatement cs = JdbcHelper.prepareCall(conn, "{call ? := pk_service_info.fn_pingservice(?,?)}");
            cs.setInt(2, serviceInfo.getId());
            cs.setInt(3, serviceInfo.getRunId());
            cs.registerOutParameter(1, OracleTypes.INTEGER);
            cs.execute();

            return cs.getInt(1);
        }
        finally
        {
            JdbcHelper.closeConnection(conn);
        }
    }

    @Override
    public final ServiceInfo startService(final ServiceInfo serviceInfo) throws SQLException
    {
        ServiceInfo result;

        final Connection conn = JdbcHelper.openConnection(dataSource);
        try
        {
            // The eight inputs follow the cursor result in placeholder 1: id, name, pid, service
            // type name, hostname, host location, version and group, in the order the function
            // expects.
            final CallableStatement cs = JdbcHelper.prepareCall(conn,
                    "{call ? := pk_service_info.fn_startservice(?,?,?,?,?,?,?,?)}");
            cs.registerOutParameter(1, OracleTypes.CURSOR);
            cs.setInt(2, serviceInfo.getId());
            cs.setString(3, serviceInfo.getServiceName());
            cs.setString(4, serviceInfo.getPid());
            // getServiceType must not be null here, or name() throws NullPointerException.
            cs.setString(5, serviceInfo.getServiceType().name());
            cs.setString(6, serviceInfo.getHostname());
            cs.setString(7, serviceInfo.getHostLocation());
            cs.setString(8, serviceInfo.getVersion());
            cs.setString(9, serviceInfo.getServiceGroup());
            cs.execute();

            final ResultSet resultSet = ((OracleCallableStatement) cs).getCursor(1);

            // The result is the row the function returns, not the argument; an empty cursor gives
            // null.
            if (resultSet.next())
            {
                result = new ServiceInfo(resultSet);
            }
            else
            {
                result = null;
            }
        }
        finally
        {
            JdbcHelper.closeConnection(conn);
        }
        return result;
    }

    @Override
    public final ServiceInfo[] findServices(final ServiceType serviceType) throws SQLException
    {
        ServiceInfo[] serviceInfos;

        final Connection conn = JdbcHelper.openConnection(dataSource);
        try
        {
            final CallableStatement cs = JdbcHelper.prepareCall(conn, "{call ? := pk_service_info.fn_getserviceinfos(?)}");
            // A null type is bound as SQL NULL; otherwise the enum constant's name is bound.
            cs.setString(2, serviceType == null ? null : serviceType.name());
            cs.registerOutParameter(1, OracleTypes.CURSOR);
            cs.execute();

            final ResultSet resultSet = ((OracleCallableStatement) cs).getCursor(1);
            final List<ServiceInfo> result = new ArrayList<ServiceInfo>();

            // Every row is collected, so an empty cursor yields a zero-length array, never null.
            while (resultSet.next())
            {
                result.add(new ServiceInfo(resultSet));
            }

            serviceInfos = result.toArray(new ServiceInfo[result.size()]);
        }
        finally
        {
            JdbcHelper.closeConnection(conn);
        }
        return serviceInfos;
    }

    @Override
    public final void requestShutdown(final int runId) throws SQLException
    {
        final Connection conn = JdbcHelper.openConnection(dataSource);
        try
        {
            // A procedure call with no result, whose only input is runId.
            final CallableStatement cs = JdbcHelper.prepareCall(conn, "{call pk_service_info.sp_requestserviceshutdown(?)}");
            cs.setInt(1, runId);
            cs.execute();
        }
        finally
        {
            JdbcHelper.closeConnection(conn);
        }
    }

}
