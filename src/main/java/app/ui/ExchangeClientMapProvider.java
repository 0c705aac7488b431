package app.ui;

import javax.inject.Singleton;

@Singleton
public class ExchangeClientMapProvider extends ExceptionWrappingProvider {

    @Override
    protected final Object create() {
        // The result is returned as Object, with no check that it is an ExchangeClientMap.
        return ValdiFixClient.create();
    }
}
