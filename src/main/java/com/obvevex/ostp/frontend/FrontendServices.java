package com.obvevex.ostp.frontend;

/**
 * Marks the module that offers the front end's services to the trade context
 * ({@code TradeContext.getFrontendServices()}); no caller asks it for more.
 */
public interface FrontendServices {
}
