/*
 * Orders two contracts through ContractUtil.compareIds; both arguments are cast to Contract, so
 * other types throw ClassCastException.
 */
package app.ui;

import java.util.Comparator;

public final class ContractComparator3 implements Comparator
{
    @Override
    public final int compare(final Object contract1, final Object contract2)
    {
        return ContractUtil.compareIds((Contract) contract1, (Contract) contract2);
    }
}
