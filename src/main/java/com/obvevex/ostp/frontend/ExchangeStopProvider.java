/*
 * Supplies the exchange-limit accessor for a named exchange.
 */
package com.obvevex.ostp.frontend;

public interface ExchangeStopProvider 
{
    public ExchangeStop getExchangeStop(String exchange);
}
