/*
 * Formats an exchange status change as one line of text, with the numeric status turned into a
 * name by PriceSubscriptionManager, and adds it at the given level to the application connection's
 * messages.
 */
package com.obvevex.ostp.frontend;

import app.ui.PriceSubscriptionManager;
import app.ui.TraderApp;

import java.util.logging.Level;

public final class ExchangeStatusLogger implements LogSink {
    @Override
    public final void log(Level level, String source, String exchangeCode, short status) {
        String message = source + ": Status for Exchange Code '" + exchangeCode + "' is now '" + PriceSubscriptionManager.statusName(status) + "'";
        TraderApp.getInstance().getConnection().addMessage(level, message);
    }
}
