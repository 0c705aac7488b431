/*
 * Callback interface adding contract market-info change notifications to inherited exchange
 * connection-status events.
 */
package app.ui;

import java.util.EventObject;

public interface ContractMarketListener extends ExchangeStatusListener {
    public void contractMarketInfoChanged(final EventObject event);
}
