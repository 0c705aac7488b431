/*
 * Orders key-value pairs that hold a TradeType key and a Contract value, first by trade type and
 * then by leg alt ids position by position. A null pair on either side gives -1, and an empty leg
 * array on either side gives 0.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;

import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.util.Comparator;

final class TradeComparator
  implements Comparator
{
  @Override
  public final int compare(Object o1, Object o2)
  {
    KeyValuePair pair1 = (KeyValuePair)o1;
    KeyValuePair pair2 = (KeyValuePair)o2;

    if ((pair1 == null) || (pair2 == null)) {
      return -1;
    }
    TradeType tradeType1 = (TradeType)pair1.getKey();
    TradeType tradeType2 = (TradeType)pair2.getKey();
    if (tradeType1 != tradeType2) {
      return tradeType1.compareTo(tradeType2);
    }
    Contract contract1 = (Contract)pair1.getValue();
    Contract contract2 = (Contract)pair2.getValue();
    long[] legIds1 = contract1.getLegAltIds();
    long[] legIds2 = contract2.getLegAltIds();
    if ((legIds1.length <= 0) || (legIds2.length <= 0)) {
      return 0;
    }
    // Only the shorter length is walked, so [5, 9] against [5, 7] gives 9 - 7 = 2, while [5]
    // against [5, 7] gives 0. Ids are cast to int before subtracting.
    for (int i = 0; (i < legIds1.length) && (i < legIds2.length); i++) {
      int legId1 = (int)legIds1[i];
      int legId2 = (int)legIds2[i];
      if (legId1 != legId2) {
        return legId1 - legId2;
      }
    }
    return 0;
  }
}
