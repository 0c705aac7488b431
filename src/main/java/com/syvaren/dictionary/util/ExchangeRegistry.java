package com.syvaren.dictionary.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Filled only by the exchange enum's constructors while its constants are created.
 */
final class ExchangeRegistry {

    /**
     * Exchanges keyed by their database names.
     */
    static final Map exchangeByDbName = new HashMap();

    /**
     * Database names of all exchanges.
     */
    static final Set dbNames = new HashSet();

}
