/*
 * Event listener notified when an exchange's connection status changes.
 */
package app.ui;

import java.util.EventListener;
import java.util.EventObject;

public interface ExchangeStatusListener extends EventListener {
    public void exchangeConnectionStatusChanged(final EventObject event);
}
