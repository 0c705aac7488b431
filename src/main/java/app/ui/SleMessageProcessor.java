/*
 * Decodes V5 byte messages and feeds them to a buffering queue, turning the queue's outcomes into
 * order events for GatewayResponseHandler. process numbers each live message from a shared counter
 * and returns the events gathered by a per-message SleOrderListener. onOrderBook only buffers
 * snapshot messages until toOrderBookEvent loads them into one NotificationEvent. fetchResponses
 * turns buffered messages for a purge id into delete events, and clear resets the queue.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageCodec;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBook;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBookEnd;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SleMessageProcessor
{
    private static final Logger log = LoggerFactory.getLogger(SleMessageProcessor.class);
    private final BufferingSleProcessor requestQueue;
    private final AtomicLong sequence;
    private final OrderRegistry model;
    /**
     * Shared by every per-message listener and every order book loader, so mappings persist across
     * messages.
     */
    private final MapperRegistry tracker;

    public SleMessageProcessor(final OrderRegistry session_)
    {
        requestQueue = new BufferingSleProcessor();
        sequence = new AtomicLong();
        tracker = new MapperRegistry();
        AppUtils.requireNonNull(session_);
        model = session_;
    }

    public final List fetchResponses(final String purge_id_)
    {
        QueryResultSink sink_ = new QueryResultCollector();
        // The purge takes a number from the same counter as live messages.
        sequence.incrementAndGet();
        System.currentTimeMillis();
        requestQueue.queryMessages(purge_id_, sink_);
        List list_;
        // Each key selected from the collected results becomes one delete event against the
        // registry.
        return list_ = (List)sink_.select(true).stream().map(KeyedMessageRef::getKey).map((key_) -> {
            return OrderEventFactory.createDeleteEvent(model, key_);
        }).collect(Collectors.toList());
    }

    public final OrderEvent toOrderBookEvent(final OMResponseOrderBookEnd message_)
    {
        ContractRepository2 contract_cache_ = StaticDataProviderHolder.getInstance().getContractLoader();
        // A new loader for each snapshot, sharing the queue, registry and tracker with live
        // processing.
        OrderBookLoader context_ = new OrderBookLoader(requestQueue, model, tracker, contract_cache_);
        OrderBookSnapshot snapshot_v = context_.download(message_);
        return new NotificationEvent(snapshot_v);
    }

    private static V5DecodedMessage decodeMessage(final byte[] bytes_)
    {
        V5DecodedMessage message_ = V5MessageCodec.decode(bytes_, false);
        // With V5 logging on the whole message is dumped, otherwise only its ids.
        if (UserSettings.getInstance().LOG_V5_MESSAGES_ENABLED)
        {
            log.info(SleMessageDump.dumpAll("received message:", new V5DecodedMessage[] {message_}));
        }
        else
        {
            log.info(SleMessageDump.dumpIds("received message: ", message_));
        }

        return message_;
    }

    public final void onOrderBook(final OMResponseOrderBook message_)
    {
        V5DecodedMessage message_v = decodeMessage(message_.getV5Message());
        requestQueue.sendMessage(message_.isOrder(), message_v);
    }

    public final List process(final byte[] bytes_)
    {
        // The number is taken before decoding, so a message that fails to decode still uses one;
        // decode errors occur outside the try and reach the caller.
        long index_ = sequence.incrementAndGet();
        V5DecodedMessage message_ = decodeMessage(bytes_);

        try
        {
            SleOrderListener listener_ = new SleOrderListener(index_, model, tracker);
            // null when the queue does not accept the message; otherwise the events the listener
            // collected.
            if (!requestQueue.acceptMessage(index_, System.currentTimeMillis(), message_, listener_))
            {
                return null;
            }
            else
            {
                List results_;
                return results_ = listener_.getResults();
            }
        }
        catch (Exception e)
        {
            // Processing errors are logged with a full dump and yield null, which the handler
            // treats as no events.
            log.error(SleMessageDump.dumpAll("Error processing request: ", new V5DecodedMessage[] {message_}), e);
            return null;
        }
    }

    public final void clear()
    {
        // Only the queue is reset; the counter and tracker keep their state.
        requestQueue.reset();
    }
}
