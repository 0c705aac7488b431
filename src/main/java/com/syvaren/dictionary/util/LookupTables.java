package com.syvaren.dictionary.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds shared lookup maps and a key set for this package.
 */
final class LookupTables {

    static final Map forwardMap = new HashMap();

    static final Map reverseMap = new HashMap();

    static final Set keySet = new HashSet();

}
