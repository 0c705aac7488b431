/*
 * Orders Contract objects through ContractUtil.compareIds; any other argument type throws
 * ClassCastException on the cast.
 */
package app.ui;

import java.util.Comparator;

public final class UpdateComparator implements Comparator {

@Override
public final int compare(Object lhs, Object rhs) {
    return ContractUtil.compareIds((Contract) lhs, (Contract) rhs);
    }

}
