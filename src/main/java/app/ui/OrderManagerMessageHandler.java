/*
 * Decodes raw session bytes and reacts to connection-state changes for one OrderManager. onData
 * keeps only TransportMessageOM responses and queues them on an OrderResponseProcessor with
 * capacity 1000, which passes each to the GatewayResponseHandler; start starts that processor.
 * onStatusChanged forwards each change to a ServiceStatusReporter, records it for getStatus, loads
 * orders on a logical connect and, when a logical connection is lost, drops pending responses and
 * calls OrderManager.notifyDisconnected.
 */
package app.ui;

import com.obvevex.ostp.clientserver.gateway.message.OMResponse;
import com.caldalix.valdilator.common.message.external.app.ordermanager.TransportMessageOM;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OrderManagerMessageHandler implements SessionDataListener {
    
    private static final Logger logger = LoggerFactory.getLogger(OrderManagerMessageHandler.class);
    
    private final SessionStatusListener statusListener;
    private final BatchWorker responseQueue;
    private final MessageSerializer messageCodec;
    private final OrderManager config;
    private volatile ConnectionState2 status;
    
    public OrderManagerMessageHandler(OrderManager config, 
            SerializerFactory serializerFactory,
            GatewayResponseHandler listener) {
        AppUtils.requireNonNull(config);
        AppUtils.requireNonNull(listener);
        this.config = config;
        this.statusListener = new ServiceStatusReporter(ServiceType.ORDER_MANAGER_SERVICE);
        this.messageCodec = serializerFactory.createSerializer(true);
        this.responseQueue = new OrderResponseProcessor(this, 
                OMResponse.class, new ArrayBlockingQueue<>(1000), listener);
    }
    
    public final void start() {
        this.responseQueue.start();
    }

    @Override
    public final void onData(byte[] data) throws EnqueueException {
        WireMessage message = messageCodec.deserialize(data);
        if (message instanceof TransportMessageOM) {
            OMResponse response = ((TransportMessageOM) message).getResponse();
            responseQueue.enqueue(response, true);
        } else {
            logger.error("received unknown message: {}", message);
        }
    }

    public final ConnectionState2 getStatus() {
        return status;
    }

    @Override
    public final void onStatusChanged(ConnectionState2 prevStatus, ConnectionState2 newStatus) {
        // The reporter sees every change before status is updated, and a null newStatus reaches it
        // but then makes the switch throw NullPointerException.
        statusListener.onStatusChanged(prevStatus, newStatus);
        this.status = newStatus;
        switch(newStatus) {
            case LOGICAL_CONNECTED:
                String message = "connected";
                OrderManager appStatus = config;
                logger.info("{}: {}", new Object[] {"connected", message});
                appStatus.loadOrders();
                break;
            case LOGICAL_DISCONNECTED:
                // Only a drop from LOGICAL_CONNECTED counts: LOGICAL_CONNECTED to
                // PHYSICAL_DISCONNECTED notifies, while LOGICAL_DISCONNECTED to
                // PHYSICAL_DISCONNECTED does not.
                if (Values.equalsNullSafe(prevStatus, ConnectionState2.LOGICAL_CONNECTED)) {
                    this.handleDisconnect("disconnected: " + newStatus);
                }
                break;
            case PHYSICAL_CONNECTED:
                break;
            case PHYSICAL_DISCONNECTED:
                if (Values.equalsNullSafe(prevStatus, ConnectionState2.LOGICAL_CONNECTED)) {
                    this.handleDisconnect("disconnected: " + newStatus);
                }
                break;
            case SHUTDOWN:
                break;
            default:
                logger.error("unknown status: " + newStatus, new Exception());
        }

    }

    private void handleDisconnect(String message) {
        BlockingQueue queue = this.responseQueue.getQueue();
        logger.info("OrderManagerService - disconnected, queue size: " + queue.size() + ", message: " + message);
        // Queued responses not yet taken are discarded before notifyDisconnected resets the store,
        // so they are not dispatched into it afterwards.
        queue.clear();
        config.notifyDisconnected();
    }
}
