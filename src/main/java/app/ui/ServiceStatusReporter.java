package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the connection state of one gateway service as a node, named after the service, under the
 * root of the application's server status tree: green once logically connected, yellow while only
 * physically connected, red otherwise.
 */
public final class ServiceStatusReporter implements SessionStatusListener
{
    private static final Logger log = LoggerFactory.getLogger(ServiceStatusReporter.class);

    // root node of the status tree built by TraderApp
    private static final String ROOT_ID = "frontend_root_id";

    private final ServiceType serviceType;

    public ServiceStatusReporter(ServiceType serviceType)
    {
        AppUtils.requireNonNull(serviceType);
        this.serviceType = serviceType;
    }

    @Override
    public void onStatusChanged(ConnectionState2 oldState, ConnectionState2 newState)
    {
        final String name = serviceType.getServiceName();
        log.info(name + " status: " + oldState + " -> " + newState);

        final StatusInfo.Status status;
        switch (newState)
        {
            case LOGICAL_CONNECTED:
                status = StatusInfo.Status.GREEN;
                break;
            case PHYSICAL_CONNECTED:
                status = StatusInfo.Status.YELLOW;
                break;
            default:
                status = StatusInfo.Status.RED;
                break;
        }
        TraderApp.getInstance().getStatusHandler()
            .updateStatus(new StatusInfo(name, name, ROOT_ID, null, status, newState.name()));
    }
}
