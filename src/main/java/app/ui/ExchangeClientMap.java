/*
 * Holds a non-empty map from exchange to that exchange's UriTemplate client, stored as given
 * rather than copied. getClient answers with the map's lookup, so an exchange without an entry
 * gets null.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

import java.util.Map;

public class ExchangeClientMap {

    private final Map<ExchangeLicsym, UriTemplate> clients;

    public ExchangeClientMap( final Map<ExchangeLicsym, UriTemplate> clients ) {
        AppUtils.requireNonEmptyMap( clients );
        this.clients = clients;
    }

    public final UriTemplate getClient( final ExchangeLicsym licsym ) {
        return clients.get( licsym );
    }
}
