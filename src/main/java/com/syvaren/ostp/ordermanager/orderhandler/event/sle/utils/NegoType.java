/*
 * Parses a nego-type code case-sensitively: text that Values.isNotBlank rejects gives NEGO, "I"
 * gives ISIN, "S" gives LOCALCODE, and anything else throws IllegalArgumentException.
 */
package com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils;

import app.ui.Values;

public enum NegoType {
  ISIN, NEGO, LOCALCODE;
  
  public static NegoType parse(String str) {
    if (!Values.isNotBlank(str)) {
      return NEGO;
    } else if (str.equals("I")) {
      return ISIN;
    } else if (str.equals("S")) {
      return LOCALCODE;
    } else {
      throw new IllegalArgumentException("unknown nego type: " + str);
    }
  }
}
