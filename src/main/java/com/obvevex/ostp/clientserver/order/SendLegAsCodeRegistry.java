/*
 * Holds the code-to-constant map that SendLegAsType constructors fill and fromCode reads.
 */
package com.obvevex.ostp.clientserver.order;

import java.util.HashMap;
import java.util.Map;

final class SendLegAsCodeRegistry {
     static final Map<Integer, SendLegAsType> codeMap = new HashMap<Integer, SendLegAsType>();
}
