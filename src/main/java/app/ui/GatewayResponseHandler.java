/*
 * Receives order manager responses and turns them into order events for subscribers. dispatch
 * hands each response to its matching visit overload. V5, purge and order-book-end responses go
 * through SleMessageProcessor; each resulting event first visits this handler and then goes to
 * every listener in the copy-on-write list. Service info updates reset the routing destinations
 * through BrokerFilter and are what resolve() reads. getUpdates subscribers join the listener list
 * and leave it on disposal; stop halts dispatch, while reset and destroy clear the model,
 * processor and routing state.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.routing.DestinationRegistry;
import com.syvaren.ostp.ordermanager.routing.RoutingDestination;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.util.ServiceInfoHolder;
import com.obvevex.ostp.clientserver.gateway.message.OMResponse;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseMessage;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBook;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBookEnd;
import com.obvevex.ostp.clientserver.gateway.message.OMResponsePurge;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseServiceInfoHolder;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseStatusInfo;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseV5;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseVisitor;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.utils.status.ExchangeStatusUtils;
import com.obvevex.ostp.utils.status.StatusInfo;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GatewayResponseHandler implements GatewayHandler, EventVisitor, OMResponseVisitor
{
    private static final Logger log = LoggerFactory.getLogger(GatewayResponseHandler.class);
    private final OrderRegistry model;
    private final SleMessageProcessor messageProcessor;
    /**
     * Package-visible so ListenerDisposable can remove its entry; being copy-on-write,
     * notifyListeners iterates a snapshot, so adding or disposing subscribers during a
     * notification cannot throw ConcurrentModificationException.
     */
    final List listeners = new CopyOnWriteArrayList();
    private final StatusRouter statusPublisher;
    private final DestinationRegistry routingSelector;
    private final PriceSource2 orderManagerBridge;
    /**
     * Latest service info read by resolve(); null until the first update and again after reset().
     */
    private volatile ServiceInfoHolder serviceInfo;
    /**
     * Volatile so a stop() on another thread is seen by dispatch; nothing here sets it back to
     * true.
     */
    private volatile boolean running;

    public GatewayResponseHandler()
    {
        statusPublisher = new StatusRouter();
        routingSelector = new DestinationRegistry();
        orderManagerBridge = new PriceSource2();
        running = true;
        // The processor is built on the same registry, so events it creates refer to the orders
        // this handler exposes.
        model = new OrderRegistry(this);
        messageProcessor = new SleMessageProcessor(model);
    }

    public final void dispatch(OMResponse message_)
    {
        // After stop() responses are dropped without logging.
        if (running)
        {
            try
            {
                // The response calls back the visit overload for its own type; any exception from
                // that visit is logged and swallowed, so dispatch never throws for a processing
                // failure.
                message_.accept(this);
            }
            catch (Exception e)
            {
                log.error(new StringBuilder().append("failed to process event: ").append(message_).toString(), e);
            }

        }
    }

    @Override
    public final void visit(OMResponseMessage message_)
    {
        String title_;
        // Routed messages go to the event log under the configured title, falling back to "Message
        // from Server"; unrouted ones become connection warnings.
        if (message_.isRouted())
        {
            title_ = AppUtils.orDefault(UserSettings.getInstance().SERVER_MESSAGES_TITLE, "Message from Server");
            TraderApp.getInstance().logEvent(title_, message_.getMessage());
        }
        else
        {
            TraderApp.getInstance().getConnection().addMessage(Level.WARNING, message_.getMessage());
        }

    }

    @Override
    public final void visit(OMResponseServiceInfoHolder message_)
    {
        ServiceInfoHolder holder_;
        // Stored before the null check, so a null holder also makes resolve() return null.
        serviceInfo = holder_ = message_.getServiceInfoHolder();
        log.info(new StringBuilder().append("Received Gateway ServiceInfo update ").append(holder_).toString());
        if (holder_ == null)
        {
            log.error("RoutingDestinationSelector - no service info from order manager");
        }
        else
        {
            try
            {
                RoutingDestination[] destinations_ = holder_.getRoutingDestinations();
                log.info(new StringBuilder().append("RoutingDestinationSelector - setting destinations: ").append(Arrays.toString(destinations_)).toString());
                // Only destinations whose names pass the user's broker setting are kept; a failure
                // while setting them is logged and does not propagate.
                BrokerFilter filter_ = new BrokerFilter(this);
                routingSelector.setDestinations(destinations_, filter_);
            }
            catch (Exception e)
            {
                log.error(new StringBuilder().append("RoutingDestinationSelector - failed to update - err: ").append(e.getMessage()).toString(), e);
            }

        }
    }

    @Override
    public final void visit(OMResponseStatusInfo message_)
    {
        StatusInfo status_;
        (status_ = message_.getStatusInfo()).clearSeq();
        statusPublisher.routeStatus(status_);
    }

    @Override
    public final void visit(OMResponsePurge message_)
    {
        // Every message buffered under this connection name becomes a delete event, which is then
        // published like any other event.
        List events_ = messageProcessor.fetchResponses(message_.getConnectionName());
        this.notifyAll(events_);
    }

    @Override
    public final void visit(OMResponseV5 message_)
    {
        // process returns null when the queue does not accept the message or processing fails, and
        // notifyAll then publishes nothing.
        List events_ = messageProcessor.process(message_.getV5Message());
        notifyAll(events_);
    }

    @Override
    public final void visit(OMResponseOrderBookEnd message_)
    {
        // The end marker yields one NotificationEvent for the whole snapshot; when it visits this
        // handler in notifyListeners, the price source status turns green.
        OrderEvent event_ = messageProcessor.toOrderBookEvent(message_);
        notifyListeners(event_);
    }

    @Override
    public final void visit(OMResponseOrderBook message_)
    {
        // Order book messages are only buffered here; listeners hear nothing until the end marker
        // arrives.
        messageProcessor.onOrderBook(message_);
    }

    /**
     * Puts the order as the order manager reported it in the order book and tells the listeners.
     */
    public final void updateOrder(final OrderInfo order_)
    {
        notifyListeners(OrderEventFactory.createOrderUpdate(model.updateOrder(order_)));
    }

    private void notifyAll(final List events_)
    {
        // A null list means nothing to publish.
        if (events_ != null)
        {
            Iterator iterator_ = events_.iterator();

            while(iterator_.hasNext())
            {
                OrderEvent event_v = (OrderEvent)iterator_.next();
                notifyListeners(event_v);
            }

        }
    }

    private void notifyListeners(final OrderEvent event_)
    {
        try
        {
            // The event visits this handler before any listener sees it, so a NotificationEvent
            // updates the price source first.
            event_.accept(this);
            Iterator iterator_ = listeners.iterator();

            while(iterator_.hasNext())
            {
                EventListener3 listener_ = (EventListener3)iterator_.next();

                // Each listener has its own try, so one failing listener is logged and the rest
                // still get the event.
                try
                {
                    listener_.onEvent(event_);
                }
                catch (Exception e)
                {
                    log.error(new StringBuilder().append("Failed to notify sle event listener: ").append(event_).append(" / ").append(listener_).toString(), e);
                }
            }

        }
        catch (Exception e)
        {
            // The outer catch covers failures in accept or in iteration, so notification never
            // throws to the visit methods.
            log.error(e.getMessage(), e);
        }

    }

    @Override
    public final void visit(NotificationEvent notification_)
    {
        orderManagerBridge.updateStatus(PriceSource2.greenInfo);
    }

    @Override
    public final boolean isConnected()
    {
        // Always reports connected.
        return true;
    }

    @Override
    public final OrderCache getSession()
    {
        return model.getOrders();
    }

    @Override
    public final FillStore getPrimaryQuote()
    {
        return model.getFills();
    }

    @Override
    public final FillStore getSecondaryQuote()
    {
        return model.getOutstandingFills();
    }

    @Override
    public final DestinationRegistry getRouter()
    {
        return routingSelector;
    }

    @Override
    public final PriceSource2 getPriceSource()
    {
        return orderManagerBridge;
    }

    @Override
    public final String resolve(final String ex_code_)
    {
        ServiceInfoHolder info_;
        // Reads the volatile field once into a local so the null check and the lookup use the same
        // holder.
        return (info_ = serviceInfo) == null? null : info_.getValue(ex_code_);
    }

    @Override
    public final Observable getUpdates()
    {
        Observable stream_;
        // Observable.create is lazy: a listener is registered only when someone subscribes, one
        // per subscription, and disposing that subscription removes it again.
        return (stream_ = Observable.create((emitter_) -> {
            ObservableListener listener_ = new ObservableListener(GatewayResponseHandler.this, emitter_);
            listeners.add(listener_);
            emitter_.setDisposable(new ListenerDisposable(GatewayResponseHandler.this, listener_));
        }));
    }

    public final void stop()
    {
        running = false;
    }

    public final void reset()
    {
        // Listeners and the running flag are left untouched, so subscribers stay attached and
        // dispatch continues after a reset.
        orderManagerBridge.updateStatus(PriceSource2.redInfo);
        statusPublisher.routeStatus(ExchangeStatusUtils.createExchangesStatus(StatusInfo.Status.REMOVE));
        messageProcessor.clear();
        model.clear();
        serviceInfo = null;
        routingSelector.reset();
    }

    public final void destroy()
    {
        // Each step has its own try, so a failure is logged and the later steps still run;
        // listeners are cleared before reset().
        try
        {
            orderManagerBridge.clearListeners();
        }
        catch (Exception e)
        {
            log.error(new StringBuilder().append("Error calling OrderManager.destroy_(): ").append(e.getLocalizedMessage()).toString(), e);
        }

        try
        {
            listeners.clear();
        }
        catch (Exception e)
        {
            log.error(new StringBuilder().append("Error calling OrderManager.destroy_(): ").append(e.getLocalizedMessage()).toString(), e);
        }

        try
        {
            this.reset();
        }
        catch (Exception e)
        {
            log.error(new StringBuilder().append("Error calling OrderManager.destroy_(): ").append(e.getLocalizedMessage()).toString(), e);
        }

    }
}
