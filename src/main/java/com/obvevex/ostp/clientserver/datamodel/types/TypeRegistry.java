/*
 * Two shared static raw maps, one keyed by name and one by code, visible only within this package.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import java.util.HashMap;
import java.util.Map;

final class TypeRegistry {
    static final Map typesByName = new HashMap();
    static final Map typesByCode = new HashMap();
}
