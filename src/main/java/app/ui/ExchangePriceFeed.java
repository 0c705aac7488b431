/*
 * Keeps a feed's name and label together with an insertion-ordered list of ExchangeId entries
 * without duplicates.
 */
package app.ui;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class maintains a list of exchanges that may be used by a single feed/price source.
 *
 */
public class ExchangePriceFeed {
    private static final Logger log = LoggerFactory.getLogger(ExchangePriceFeed.class);
    private final String name;
    private final Vector<ExchangeId> exchanges = new Vector<ExchangeId>();
    private final String label;

    public ExchangePriceFeed(final String name, final String label) {
        this.name = name;
        this.label = label;
    }

    public final String getName() {
        return name;
    }

    public final String getLabel() {
        return label;
    }

    public final void addExchange(final ExchangeId exchange) {
        // Duplicates are judged by ExchangeId.equals, which compares code and name, so a different
        // object with the same code and name is not added.
        if (!exchanges.contains(exchange)) {
            exchanges.addElement(exchange);
        }
    }

    public final ExchangeId[] getExchanges() {
        // Returns a new array, so callers changing it do not change the feed's list.
        final ExchangeId[] array = new ExchangeId[exchanges.size()];
        exchanges.copyInto(array);
        return array;
    }

    public final void clearExchanges() {
        try {
            exchanges.removeAllElements();
        } catch (Exception ex) {
            log.error("Error calling ExchangeIdPriceFeed.destroy_(): " + ex.getLocalizedMessage(), ex);
        }
    }
}
