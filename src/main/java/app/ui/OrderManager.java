/*
 * Owns one order-manager connection and the response store it feeds. initStore builds the
 * GatewayResponseHandler and must come first, because create passes that store to
 * OrderManagerMessageHandler, whose constructor checks it with requireNonNull. create wires the
 * session, gateway and dispatcher, keeps them in an OrderManagerSession and waits for the
 * connection; release tears them down again. The message handler calls back into loadOrders on a
 * logical connect, and into notifyDisconnected when a logical connection drops, which resets the
 * store and informs registered listeners. service, messageStore and connected are volatile, and
 * the listener list is guarded by its own monitor.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.configuration.Configuration2;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OrderManager {
    

    private static final Logger logger = LoggerFactory.getLogger(OrderManager.class);

    /**
     * Raw list of OrderManagerDisconnectListener instances, always accessed while synchronized on
     * the list itself; duplicates are kept, so a listener added twice is notified twice.
     */
    private final List listeners = new ArrayList();
    /**
     * Null until the end of a successful create and again after release; getService and getGateway
     * throw IllegalStateException while it is null, and loadOrders logs that failure instead.
     */
    private volatile OrderManagerSession service;
    private volatile GatewayResponseHandler messageStore;
    /**
     * True from a successful create until release; a disconnect notice alone does not clear it.
     */
    private volatile boolean connected;

    public OrderManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one store; later calls keep the
     * existing instance, including after release.
     */
    public final synchronized void initStore() {
        if (messageStore == null) {
            this.messageStore = new GatewayResponseHandler();
        }

    }

    public final boolean create() throws Exception {
        try {
            // A second create without an intervening release fails here with
            // IllegalStateException.
            checkState(service == null, "order manager already created");
            logInfo("Creating OrderReceiverManager...");
            Configuration2 config = ConfigManager.getConfiguration();
            SerializerFactory serializerFactory = new SerializerProvider();
            OrderManagerMessageHandler handler = new OrderManagerMessageHandler(this, serializerFactory, this.messageStore);
            ClientSession connection = ClientSessionFactory.createSession(config, handler,
                    new SessionConfig(TraderApp.getInstance().getUserName(), 
                            TraderApp.getInstance().getClientId(), "OrderManagerService", "ValdiTraderLite", config));
            OrderGateway2 rawGateway = new OrderGateway2(new OrderMessageSender(connection, serializerFactory));
            OrderBatchHandler batchHandler = rawGateway.getHandler();
            OrderGateway gateway = new OrderGateway(rawGateway);
            final ResultDispatcher dispatcher = new ResultDispatcher();
            dispatcher.setSource(rawGateway);
            dispatcher.setListener(batchHandler);
            ClientRegistry.setConfigStore(dispatcher);
            logger.info("gateway created");
            ConnectionState2 status;
            // Replays a status the handler already holds, with null as the previous status; the
            // handler starts with no status, so this fires only if one was reported while the
            // session was being created.
            if ((status = handler.getStatus()) != null) {
                handler.onStatusChanged(null, status);
            }
            // service is set before the handler and connection start, because a LOGICAL_CONNECTED
            // status calls loadOrders, which requires service to be non-null.
            this.service = new OrderManagerSession(connection, handler, gateway, batchHandler);
            this.service.handler.start();
            this.service.connection.startAsync();
            this.service.connection.waitForConnection();
            logger.info("gateway connected");
            // Reached only after waitForConnection returns, so create either returns true with
            // connected set or throws.
            connected = true;
            return true;
        } catch (Exception e) {
            logger.error("Unable to create OrderReceiverManager", e);
            String m = "Failed to create OrderReceiverManager";
            TraderApp.showStatusMessage(m, false);
            throw e;
        }
    }

    /**
     * Every teardown step swallows its own exception, so one failing step does not stop the
     * others. connected is set back to false here.
     */
    public final boolean release() {
        try {
            try {
                if (this.messageStore != null) {
                    this.messageStore.getRouter().clearListeners();
                }
                
                synchronized (listeners) {
                    listeners.clear();
                }
            } catch (Exception e) {
                ; 
            }
            if (service != null && service.connection != null) {
                try {
                    service.connection.disconnect();
                } catch (Exception e) { ;
                }
            }
            if (this.messageStore != null) {
                try {
                    this.messageStore.destroy();
                } catch (Exception e) {
                    ; 
                }

            }
            if (this.messageStore != null) {
                try {
                    this.messageStore.stop();
                } catch (Exception e) {
                    ;
                }
            }
            this.service = null;
            this.connected = false;
            return true;
        } catch (Exception e) {
            logger.error("Error releasing Gateway: " + e.toString(), e);
            return false;
        }
    }

    public final boolean isConnected() {
        return connected;
    }

    public final OrderGateway3 getService() {
        checkState(service != null, "order manager not created");
        return service.service;
    }

    public final OrderBatchHandler getGateway() {
        checkState(service != null, "order manager not created");
        return service.getGateway();
    }

    public final StrategyContext getStore() {
        return messageStore;
    }

    /**
     * The orders of the session's order book; initStore must have been called first.
     */
    public final OrderCache getOrderCache() {
        return messageStore.getSession();
    }

    public final void addListener(OrderManagerDisconnectListener handler) {
        AppUtils.requireNonNull(handler);
        synchronized (listeners) {
            listeners.add(handler);
        }
    }

    public final void removeListener(OrderManagerDisconnectListener handler) {
        AppUtils.requireNonNull(handler);
        synchronized (listeners) {
            listeners.remove(handler);
        }
    }

    private static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    private static void logInfo(String message) {
        TraderApp.getInstance();
        TraderApp.loadWorkspaceByName(message);
    }

    final void notifyDisconnected() {
        if (messageStore != null) {
            messageStore.reset();
        }
        FillProcessor processor;
        if ((processor = TraderApp.getInstance().getPositionManager()) != null) {
            processor.clear();
        }

        // The list lock is held during the callbacks, so a listener that adds or removes a
        // listener from its callback changes the list mid-iteration and gets a
        // ConcurrentModificationException.
        synchronized (listeners) {
            
            for (Object o : this.listeners) {
                OrderManagerDisconnectListener l;
                (l = (OrderManagerDisconnectListener) o).orderManagerDisconnected();
            }

        }
    }

    final void loadOrders() {
        // Every failure, including checkState and the wrapped load error, ends in the outer catch
        // and is logged, so the status callback that calls this never sees an exception; a load
        // error is logged twice.
        try {
            this.checkState(this.service != null, "order manager not created");
            this.logInfo("Loading Orders...");
            this.messageStore.getPriceSource().updateStatus(PriceSource2.yellowInfo);

            try {
                this.service.service.loadAllOrders();
            } catch (Exception e) {
                String message = "Error loading orders: " + e.getMessage();
                logger.error(message, e);
                throw new Exception(message, e);
            }
        } catch (Exception e) {
            logger.error("failed to load orders", e);
        }
    }
}
