/*
 * Package-private holder of three static mutable collections: ExchangeLicsym values by String key
 * and by Integer key, and a set of Integer keys.
 */
package com.syvaren.dictionary.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class LookupTables {

    static final Map<String, ExchangeLicsym> forwardMap = new HashMap<String, ExchangeLicsym>();

    static final Map<Integer, ExchangeLicsym> reverseMap = new HashMap<Integer, ExchangeLicsym>();

    static final Set<Integer> keySet = new HashSet<Integer>();

}
