package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;

import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.util.Comparator;

/**
 * Orders pairs of trade type and contract leg: by trade type first, then by leg alt ids compared
 * position by position.
 */
final class TradeComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    KeyValuePair localKeyValuePair1 = (KeyValuePair)paramObject1;
    KeyValuePair localKeyValuePair2 = (KeyValuePair)paramObject2;

    // A null on either side gives -1 whichever argument it is.
    if ((localKeyValuePair1 == null) || (localKeyValuePair2 == null)) {
      return -1;
    }
    TradeType localTradeType1 = (TradeType)localKeyValuePair1.getKey();
    TradeType localTradeType2 = (TradeType)localKeyValuePair2.getKey();
    if (localTradeType1 != localTradeType2) {
      return localTradeType1.compareTo(localTradeType2);
    }
    Contract localContract1 = (Contract)localKeyValuePair1.getValue();
    Contract localContract2 = (Contract)localKeyValuePair2.getValue();
    long[] arrayOfLong1 = localContract1.getLegAltIds();
    long[] arrayOfLong2 = localContract2.getLegAltIds();
    // If either side has no legs the pair counts as equal, so they keep the order set by trade
    // type alone.
    if ((arrayOfLong1.length <= 0) || (arrayOfLong2.length <= 0)) {
      return 0;
    }
    // Only the common prefix is compared. For example, [5,7] and [5,7,9] are equal.
    for (int i = 0; (i < arrayOfLong1.length) && (i < arrayOfLong2.length); i++) {
      int j = (int)arrayOfLong1[i];
      int k = (int)arrayOfLong2[i];
      if (j != k) {
        return j - k;
      }
    }
    return 0;
  }
}
