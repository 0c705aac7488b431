/*
 * Describes one service instance: its group, name, type, process id, host, working directory,
 * version, and start, ping and shutdown times. An instance is built in one of two ways. From a
 * database row, the row also supplies id and run id. For the current process, the constructor
 * gathers process id, host name, working directory and version, and leaves id and run id at -1. No
 * method here changes the state afterwards.
 */
package app.ui;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;

import com.obvevex.ostp.clientserver.ProductVersion;

/** Represents one service info entry. */
public class ServiceInfo
{
    private final String serviceName;
    private final String serviceGroup;
    private final String pid;
    /**
     * The type is stored as a ServiceType ordinal and mapped back in getServiceType, so reordering
     * the ServiceType constants changes which type an existing object reports.
     */
    private final int serviceTypeOrdinal;
    private final String hostname;
    private final String hostLocation;
    private final String versionIdent;
    private final Date startTime;
    /**
     * Ping and shutdown time are set only from a database row; the in-process constructor leaves
     * them null.
     */
    private Date pingTime;
    private Date shutdownTime;
    /**
     * -1 marks an object that was not loaded from the database; the ResultSet constructor
     * overwrites both values.
     */
    private int runId = -1;
    private int id = -1;

    /** Restores a ServiceInfo from a database query result. */
    public ServiceInfo(ResultSet rs) throws SQLException
    {
        // getInt reads SQL NULL as 0, so a NULL id or run id becomes 0, not -1.
        this.id = rs.getInt("SERVICE_INFOID");
        this.serviceName = rs.getString("SERVICE_NAME");
        this.serviceGroup = rs.getString("SERVICE_GROUP");
        this.pid = rs.getString("PID");
        // SERVICE_TYPE must hold a constant name such as ORDER_MANAGER_SERVICE, not the service
        // name text. Any other text makes valueOf throw IllegalArgumentException, and NULL makes
        // it throw NullPointerException.
        this.serviceTypeOrdinal = ServiceType.valueOf(rs.getString("SERVICE_TYPE")).ordinal();
        this.hostname = rs.getString("HOSTNAME");
        this.hostLocation = rs.getString("HOST_LOCATION");
        this.versionIdent = rs.getString("VERSION_IDENT");
        // getTimestamp returns null for SQL NULL, so any of the three times can be null.
        this.startTime = rs.getTimestamp("START_TIME");
        this.pingTime = rs.getTimestamp("PING_TIME");
        this.shutdownTime = rs.getTimestamp("SHUTDOWN_TIME");
        this.runId = rs.getInt("RUNID");
    }

    public ServiceInfo(String groupParam, String name, ServiceType typeParam)
    {
        // Group and name are stored upper-cased; a null argument throws NullPointerException.
        this.serviceGroup = groupParam.toUpperCase();
        this.serviceName = name.toUpperCase();
        this.serviceTypeOrdinal = typeParam.ordinal();

        this.pid = AppUtils.currentProcessId();

        this.hostname = LocalHostDetails.getHostName();
        // The absolute form of the empty relative path is the process's working directory, which
        // is recorded as the host location.
        this.hostLocation = new File("").getAbsolutePath();

        this.versionIdent = ProductVersion.getImplementationVersion();

        startTime = new Date();
    }

    public final String getServiceGroup()
    {
        return this.serviceGroup;
    }

    public final String getServiceName()
    {
        return serviceName;
    }

    public final String getPid()
    {
        return pid;
    }

    public final ServiceType getServiceType()
    {
        return ServiceType.values()[serviceTypeOrdinal];
    }

    public final String getHostname()
    {
        return hostname;
    }

    public final String getHostLocation()
    {
        return hostLocation;
    }

    public final String getVersion()
    {
        return versionIdent;
    }

    public final Date getStartTime()
    {
        return startTime;
    }

    public final Date getPingTime()
    {
        return pingTime;
    }

    public final Date getShutdownTime()
    {
        return shutdownTime;
    }

    /**  @return the runId */
    public final int getRunId()
    {
        return runId;
    }

    /** @return the id */
    public final int getId()
    {
        return id;
    }

    /**
     * hashCode is computed from a subset of the fields that equals compares, so equal instances
     * hash alike in hash collections.
     */
    @Override
    public int hashCode()
    {
        // Objects.hash accepts null fields such as pid or hostname.
        return Objects.hash(id, serviceName, pid, serviceTypeOrdinal, hostname, runId);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }

        ServiceInfo si = (ServiceInfo)obj;

        // The strings are compared with equals called on this object's fields, so a null name,
        // pid, hostname, host location or version here throws NullPointerException. The three
        // dates are compared through compareNullable. The group is not compared at all.
        if (this.id != si.id || !this.serviceName.equals(si.serviceName) || !this.pid.equals(si.pid) ||
                this.serviceTypeOrdinal != si.serviceTypeOrdinal || !this.hostname.equals(si.hostname) || !this.hostLocation.equals(si.hostLocation) ||
                !this.versionIdent.equals(si.versionIdent) || this.runId != si.runId ||
                AppUtils.compareNullable(this.startTime, si.startTime) != 0 || AppUtils.compareNullable(this.pingTime, si.pingTime) != 0 ||
                AppUtils.compareNullable(this.shutdownTime, si.shutdownTime) != 0)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        buf.append("[serviceName: ").append(serviceName);
        buf.append(", serviceGroup: ").append(this.serviceGroup);
        // Prints the constant name, because ServiceType does not override toString; the dates
        // print through Date.toString.
        buf.append(", serviceType: ").append(getServiceType());
        buf.append(", pid: ").append(pid);
        buf.append(", host: ").append(hostname);
        buf.append(", location: ").append(hostLocation);
        buf.append(", version: ").append(versionIdent);

        buf.append(", id: ").append(id);
        buf.append(", runId: ").append(runId);

        buf.append(", startTime: ").append(startTime);
        buf.append(", pingTime: ").append(pingTime);
        buf.append(", shutdownTime: ").append(shutdownTime);

        buf.append("]");

        return buf.toString();
    }
}
