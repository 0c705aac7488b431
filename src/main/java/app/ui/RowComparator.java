/*
 * Orders rows by casting both to Contract and passing them to ContractUtil.compareIds; any other
 * element type throws ClassCastException.
 */
package app.ui;

import java.util.Comparator;

final class RowComparator implements Comparator {
  private final UpdateComparator comparator = new UpdateComparator();
  
  public RowComparator(ContractListPanel2 listPanel) {}
  
  @Override
  public final int compare(Object a, Object b) {
    Contract first;
    Contract second;
    return ContractUtil.compareIds(first = (Contract)a, second = (Contract)b);
  }
}
