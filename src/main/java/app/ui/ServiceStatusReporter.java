package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the connection state of one gateway service in the application's server status tree, in
 * the node the status bar (StatusBar) keeps for it: "Static Data", the order manager's "Connection"
 * under "Orders", "Broadcaster"; a service without one in a node named after it under the root.
 * Green once logically connected, yellow while only physically connected, red otherwise.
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
        final StatusInfo info;
        switch (serviceType)
        {
            case STATIC_DATA_SERVICE:
                info = new StatusInfo("static_root_id", "Static Data", ROOT_ID, null, status, newState.name());
                break;
            case ORDER_MANAGER_SERVICE:
                info = new StatusInfo("ordersconn_root_id", "Connection", "orders_root_id", null, status, newState.name());
                break;
            case BROADCASTER_SERVICE:
                info = new StatusInfo("broadcaster_root_id", "Broadcaster", ROOT_ID, null, status, newState.name());
                break;
            default:
                info = new StatusInfo(name, name, ROOT_ID, null, status, newState.name());
                break;
        }
        TraderApp.getInstance().getStatusHandler().updateStatus(info);
    }
}
