/*
 * Extends the status source with primary and secondary fill stores, expression resolution, a price
 * source, a destination registry and an update stream.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.routing.DestinationRegistry;

import io.reactivex.Observable;

public interface StrategyContext extends StatusSource {
    FillStore getPrimaryQuote();
    FillStore getSecondaryQuote();
    String resolve( String expression );
    PriceSource2          getPriceSource();
    DestinationRegistry   getRouter();
    Observable            getUpdates();
}
