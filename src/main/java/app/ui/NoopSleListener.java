/*
 * Implements every listener callback with an empty body, so any event delivered to it is
 * discarded. It can be passed to code that requires a SleListener when only the processing itself
 * is wanted, not the events it produces.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

/**
 * 
 * Listener that ignores all events
 */
public final class NoopSleListener implements SleListener {

    @Override
    public final void onOrderMessage(SleMessage e) {
        //NOP
    }

    @Override
    public final void onRefreshComplete() {
        //NOP
    }

    @Override
    public final void onOrderUpdate(SleMessage e) {
        //NOP
    }

    @Override
    public final void onOrderReplace(SleMessage e) {
        //NOP
    }

    @Override
    public final void onOrderCancel(SleMessage e) {
        //NOP
    }

    @Override
    public final void onRefreshStart() {
        //NOP
    }

    @Override
    public final void onSnapshotEnd() {
        //NOP
    }
    
    @Override
    public final void onRawMessage(V5DecodedMessage msg) {
        //NOP
    }
}
