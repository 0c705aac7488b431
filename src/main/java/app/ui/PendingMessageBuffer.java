/*
 * Holds decoded messages in an ArrayList together with a boolean flag. startBuffering sets the
 * flag and stopBuffering clears it, and both empty the list. add appends whatever the flag says,
 * and getMessages returns the live list, not a copy.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

import java.util.ArrayList;
import java.util.List;

public final class PendingMessageBuffer {
    private final List messages = new ArrayList();
    private boolean buffering = false;
    
    public final void add(V5DecodedMessage msg) {
        this.messages.add(msg);
    }
    
    public final List getMessages() {
        return this.messages;
    }

    /**
     * @return Whether the buffered messages have been flushed, so that
     *         incoming messages are processed directly
     */
    public final boolean isBuffering() {
        return this.buffering;
    }
    
    public final void startBuffering() {
        this.buffering = true;
        this.messages.clear();
    }
    
    public final void stopBuffering() {
        this.buffering = false;
        this.messages.clear();
    }
}
