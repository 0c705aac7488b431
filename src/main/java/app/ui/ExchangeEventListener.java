/*
 * Listener that receives exchange events on top of the inherited connection-status change
 * callback.
 */
package app.ui;

import java.util.EventObject;

public interface ExchangeEventListener extends ExchangeStatusListener {
    public void onExchangeEvent(final EventObject event);
}
