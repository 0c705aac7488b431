/*
 * Id-to-OrderAckType map filled by OrderAckType constructors, read by fromRecord.
 */
package com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils;

import java.util.HashMap;
import java.util.Map;

final class AckTypeIndex {

  final static Map<Integer, OrderAckType> byId = new HashMap<>();

}
