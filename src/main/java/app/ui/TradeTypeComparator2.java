/*
 * Orders trade types by description text; the constructor's node argument is ignored, and types
 * sharing a description compare equal.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;

import java.util.Comparator;

final class TradeTypeComparator2 implements Comparator {
  TradeTypeComparator2(StrategyNode node) {
  }

  public final int compare(Object first, Object second) {
    return ((TradeType) first).getDescription().compareTo(((TradeType) second).getDescription());
  }
}
