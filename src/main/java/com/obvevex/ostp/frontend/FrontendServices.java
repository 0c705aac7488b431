package com.obvevex.ostp.frontend;

/**
 * Marks the object that offers the front end's services to the trade context
 * ({@code TradeContext.getFrontendServices()}): the application object itself; no caller asks it
 * for more.
 */
public interface FrontendServices {
}
