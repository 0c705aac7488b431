/*
 * Orders contract tree nodes by the string form of their user objects, so nodes printing the same
 * text compare equal.
 */
package app.ui;

import java.util.Comparator;

final class ExchangeNameComparator implements Comparator {
  ExchangeNameComparator(ExchangeNode3 node) {
  }

  public final int compare(Object first, Object second) {
    return ((ContractTreeNode) first).getUserObject().toString().compareTo(((ContractTreeNode) second).getUserObject().toString());
  }
}
