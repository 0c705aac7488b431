/*
 * Holds the display-string map that SendLegAsType constructors fill, rejecting duplicate strings,
 * and that fromValue reads.
 */
package com.obvevex.ostp.clientserver.order;

import java.util.HashMap;
import java.util.Map;

final class SendLegAsValueRegistry {
    static final Map<String, SendLegAsType> valueMap = new HashMap<String, SendLegAsType>();
}
