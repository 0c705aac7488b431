/*
 * Turns SLE callbacks into OrderEvents, applying each order or fill change to the OrderRegistry
 * and collecting the resulting events in a list read through getResults. The callbacks are
 * stateful: onOrderMessage stores the current SleMessage and its decoded message, and the refresh,
 * update, replace, cancel and snapshot handlers read that stored message, so it must be called
 * before them. Mappers come from the MapperRegistry, and a message that cannot be mapped produces
 * no event.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 
 * Customized SLE Listener
 */
public final class SleOrderListener implements SleListener {

    private final long accountId;    
    private final OrderRegistry registry;
    private final MapperRegistry sleSource;

    private final OrderEventFactory lookup = new OrderEventFactory();
    /**
     * Events build up across calls and are never cleared in this class, so getResults returns
     * everything added since construction.
     */
    private final List results = new ArrayList();
    
    //current SLE event
    private SleMessage event;

    //message of the current SLE event
    private V5DecodedMessage sleReply;
    
    
    public SleOrderListener(long accountId, OrderRegistry registry, MapperRegistry sleSource) {
        AppUtils.requireNonNull(registry);
        AppUtils.requireNonNull(sleSource);
        this.accountId = accountId;
        this.registry = registry; 
        this.sleSource = sleSource;
    }

    
    
    @Override
    public final void onOrderMessage(SleMessage e) {
        AppUtils.requireNonNull(e);
        this.event = e;
        this.sleReply = e.getMessage();
    }
    
    @Override
    public final void onRefreshComplete() {
        // Uses the key of the stored event, so the delete event targets the order from the last
        // onOrderMessage call.
        String orderId = SleMessageUtils.getKeyFromRequest(this.event);
        this.addEvent(OrderEventFactory.createDeleteEvent(this.registry, orderId));
    }

    @Override
    public final void onOrderUpdate(SleMessage e) {
        // The mapper is chosen for the stored reply but applied to e's message. An event is added
        // only when both a mapper and a mapped order exist.
        this.sleSource.
                findMapper(this.sleReply).
                map((mapper) -> { return mapper.tryMapOrder(e.getMessage()); }).
                filter(Optional::isPresent).
                map(Optional::get).
                map(this.registry::updateOrder).
                map(OrderEventFactory::createOrderUpdate).
                ifPresent(this::addEvent);
    }

    @Override
    public final void onOrderReplace(SleMessage e) {
        V5DecodedMessage msg = e.getMessage();
        this.sleSource.
                findMapper(this.sleReply).
                map((mapper) -> { return mapper.tryMapOrder(msg); }).
                filter(Optional::isPresent).
                map(Optional::get).
                map(this.registry::updateOrder).
                map(OrderEventFactory::createOrderUpdate).
                ifPresent(this::addEvent);            
    }

    @Override
    public final void onOrderCancel(SleMessage e) {
        // A null e skips the order update but still runs the fill step below.
        if (e!=null) {
            V5DecodedMessage msg = e.getMessage();
            //map the cancel message itself to an order update
            this.sleSource.
                    findMapper(msg).
                    map((mapper) -> { return mapper.tryMapOrder(msg); }).
                    filter(Optional::isPresent).
                    map(Optional::get).
                    map(this.registry::updateOrder).
                    map(OrderEventFactory::createOrderUpdate).
                    ifPresent(this::addEvent);
        }
        
        // Maps the stored reply as a fill, not e's message; a fill that updateFill cannot place
        // yields no event.
        this.sleSource.
                findMapper(this.sleReply).
                map((mapper) -> { return mapper.tryMapFill(this.sleReply); }).
                filter(Optional::isPresent).
                map(Optional::get).
                map(this.registry::updateFill).
                filter(Optional::isPresent).
                map(Optional::get).
                map((fv) -> { return new OrderInfoEvent(fv); }).
                ifPresent(this::addEvent);
    }

    @Override
    public final void onRefreshStart() {
        // addEvent ignores a null result, so a reply that the factory cannot turn into an event
        // adds nothing.
        this.addEvent(this.lookup.createOrderEvent(this.sleReply));
    }

    @Override
    public final void onSnapshotEnd() {
        this.addEvent(this.lookup.createRfqEvent(this.sleReply));
    }

    
    public final List getResults() {
        return this.results;
    }
    
    private void addEvent(OrderEvent event) {
        if (event!=null) {
            this.results.add(event);
        }
    }

    
    /**
     * Moves the fill referenced by the message to the outstanding fills
     * 
     * @param msg 
     */
    @Override
    public final void onRawMessage(V5DecodedMessage msg) {
        // The fill id is read from the message's first field. The Optional returned by
        // moveFillToOutstanding is ignored, so no event is recorded, and an unknown id changes
        // nothing.
        String fillId = (String)msg.getFirstField().getFid12(12);
        this.registry.
                moveFillToOutstanding(fillId);
    }
}
