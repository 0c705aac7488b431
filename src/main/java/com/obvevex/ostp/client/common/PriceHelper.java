/*
 * Parses per-exchange strategy configuration strings into a map from exchange to the set of
 * accepted trade types, and answers whether a contract is accepted for pricing. The constructor
 * does all parsing up front and throws IllegalArgumentException on the first malformed entry, so a
 * constructed instance holds only trade types that parsed. One shared instance is published with
 * setInstance and read with getInstance, which throws until one has been set. The configuration
 * objects passed in are only stored and handed back through getters.
 */
package com.obvevex.ostp.client.common;

import app.ui.Contract;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.price.PriceServiceConfig;
import com.obvevex.ostp.configuration.Configuration2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PriceHelper {
    private static PriceHelper instance;
    /**
     * Keyed by exchange, with a set as each value, so a trade type listed twice collapses into one
     * entry, and so does the same exchange given in several strings.
     */
    private final Map strategiesByExchange = new HashMap();
    public final boolean includeUnlisted;
    private final Configuration2 configuration;
    private final PriceServiceConfig priceServiceConfig;

    public PriceHelper(String[] strategies, boolean includeUnlisted, Configuration2 configuration, PriceServiceConfig priceServiceConfig) {
        // A null array leaves the map empty, so accepts then returns false for every contract that
        // is not a pack leg.
        if (strategies != null) {
            String[] astring;
            int i = (astring = strategies).length;

            for(int j = 0; j < i; ++j) {
                String strategy = astring[j];
                // Each entry must split on ';' into exactly two parts. split drops trailing empty
                // parts, so "X;" gives one part and is rejected, as is "X;a;b" with three.
                String[] parts = strategy.split(";");
                if (parts.length != 2) {
                    throw new IllegalArgumentException(new StringBuilder().append("unknown server echange - strategies types format <exchange>;<strategyType1>:<strategyType2> ...: ").append(strategy).toString());
                }

                ObvevexExchange exchange = ObvevexExchange.fromDbName(parts[0]);
                if (exchange == null) {
                    throw new IllegalArgumentException(new StringBuilder().append("unknown exchange: ").append(parts[0]).toString());
                }

                String[] strategyTypes;
                // The second part is a ':'-separated list, e.g. "X;a:b" yields the two codes a and
                // b for exchange X.
                int k = (strategyTypes = parts[1].split(":")).length;

                for(int l = 0; l < k; ++l) {
                    String strategyType = strategyTypes[l];
                    // The set is created lazily on the first code for an exchange and reused for
                    // later codes and for later strings naming the same exchange.
                    Set exchangesStrategies = (Set)this.strategiesByExchange.get(exchange);
                    if (exchangesStrategies == null) {
                        exchangesStrategies = new HashSet();
                        this.strategiesByExchange.put(exchange, exchangesStrategies);
                    }

                    TradeType parsedStrategy = TradeType.fromCode(strategyType);
                    if (parsedStrategy == null) {
                        throw new IllegalArgumentException(new StringBuilder().append("unknown strategy type format: ").append(strategyType).toString());
                    }

                    exchangesStrategies.add(parsedStrategy);
                }
            }
        }

        this.includeUnlisted = includeUnlisted;
        this.configuration = configuration;
        this.priceServiceConfig = priceServiceConfig;
    }

    public final static void setInstance(PriceHelper instance) {
        PriceHelper.instance = instance;
    }

    public final static PriceHelper getInstance() {
        // Raises an Error rather than returning null when setInstance was never called or was
        // given null.
        if(instance == null) {
            throw new ExceptionInInitializerError("PriceHelper must be initialised before use");
        }
        return instance;
    }

    // Combos (UDI contracts) are always accepted; others need a configured strategy for their exchange.
    public final boolean accepts(Contract contract) {
        // An exchange absent from the configuration yields null here, so a contract on that
        // exchange is rejected unless it is a pack leg.
        Set strategies = (Set)this.strategiesByExchange.get(contract.getInstrument().getObvevexExchange());
        return contract.isPackLeg() ? true : strategies != null && strategies.contains(contract.getStrategyType());
    }

    public final Configuration2 getConfiguration() {
        return this.configuration;
    }

    public final PriceServiceConfig getPriceServiceConfig() {
        return this.priceServiceConfig;
    }
}
