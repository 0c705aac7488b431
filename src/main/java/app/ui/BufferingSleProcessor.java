package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

import java.util.List;

/**
 * SLE Message processor that supports caching the incoming 
 * updates while downloading the orderbook
 * 
 */
public final class BufferingSleProcessor
        extends SleMessageRouter {
    
    private final PendingMessageBuffer buffer = new PendingMessageBuffer();
    private final NoopSleListener listener = new NoopSleListener(); //used to flush the buffer
    
    public BufferingSleProcessor() {
    }

    /**
     * Processes the message directly once the buffer has been flushed,
     * otherwise keeps it in the buffer
     * @param sender
     * @param msgSeqNr
     * @param msg
     * @param listener
     * @return whether the message was processed directly
     */
    public final boolean acceptMessage(long sender, long msgSeqNr, V5DecodedMessage msg, SleOrderListener listener) {
        // True means the buffer was already flushed, so the message is routed now.
        if (this.buffer.isBuffering()) {
            super.processMessage(msg, listener);
        } else {
            this.buffer.add(msg);
        }
        
        return this.buffer.isBuffering();
    }
    
    @Override
    public final void reset() {
        super.reset();
        this.buffer.stopBuffering();
    }

    /**
     * Flush the contents of the update buffer 
     */
    public final void flushBuffer() {
        for (var msg : (List<V5DecodedMessage>)this.buffer.getMessages()) {
            // Unused timestamp.
            long now = System.currentTimeMillis();
            // Replays through a listener that ignores events, so buffered messages reach the
            // router without producing order events.
            super.processMessage(msg, this.listener);
        }
        
        // Must come after the replay, since it clears the held messages.
        this.buffer.startBuffering();
    }
    
    public final void sendMessage(boolean selector, V5DecodedMessage msg) {
        SleMessage evt = new SleMessage(msg);
        MessageStore store = super.selectStore(selector);
        store.addMessage(evt);
    }
}
