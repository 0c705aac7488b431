/*
 * Negotiation-key kinds, each bound to a one-character code. A static map from code to constant is
 * built once the constants exist, so getCleNego can resolve configured codes and getValues can
 * list the allowed ones.
 */
package com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils;

import java.util.HashMap;
import java.util.Map;

public enum CleNego {

  SYMBOL('M'),
  ISIN('I'),
  LOCALCODE('S');

  private final char value;

  CleNego(char value) {
    this.value = value;
  }

  public final char getValue() {
    return value;
  }

  /**
   * Lowercase form of the code, e.g. 'M' gives "m".
   */
  public final String getVFixValue() {
    return String.valueOf(value).toLowerCase();
  }

  private final static Map<Character, CleNego> MAP = new HashMap<>();

  static {
    for (CleNego cleNego : CleNego.values()) {
      MAP.put(cleNego.getValue(), cleNego);
    }
  }

  public static Character[] getValues() {
    return MAP.keySet().toArray(new Character[MAP.size()]);
  }

  public static CleNego getCleNego(char value) {
    CleNego cleNego = MAP.get(value);
    if (cleNego == null) {
      throw new IllegalArgumentException("unknown nego type: " + value);
    }
    return cleNego;
  }

}
