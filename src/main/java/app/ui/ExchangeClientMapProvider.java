/*
 * Singleton Guice provider that builds the ExchangeClientMap with ValdiFixClient.create.
 */
package app.ui;

import javax.inject.Singleton;

@Singleton
public class ExchangeClientMapProvider extends ExceptionWrappingProvider<ExchangeClientMap> {

    @Override
    protected final ExchangeClientMap create() {
        return ValdiFixClient.create();
    }
}
