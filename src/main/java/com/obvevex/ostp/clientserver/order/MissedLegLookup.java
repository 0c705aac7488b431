/*
 * Raw maps, keyed by int code and by description, that MissedLeg fills.
 */
package com.obvevex.ostp.clientserver.order;

import java.util.HashMap;
import java.util.Map;

final class MissedLegLookup {
    static final Map byValue = new HashMap();

    static final Map byDescription = new HashMap();
}
