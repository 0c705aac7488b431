/*
 * Compares two GLContractDescriptor instances leg by leg on their maturity sort keys. The key
 * strategy is picked from the left operand's glid: when its first designator value equals the LMEE
 * exchange value, LmeeMaturitySortKeyStrategy is used, and otherwise MaturitySortKeyStrategy; both
 * get null arguments. The strategy type is also read from the left operand and used for both
 * sides.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.GLContractDescriptor;
import com.obvevex.ostp.clientserver.staticdata.GLContractLeg;

import java.util.Comparator;

public final class ContractComparator implements Comparator
{

    @Override
    public final int compare(Object oLhs,
                             Object oRhs)
    {

        GLContractDescriptor lhs, rhs, temp;
        GLContractLeg[] suLHS, suRHS;
        TradeType strategyType;

        lhs = (GLContractDescriptor) oLhs;
        rhs = (GLContractDescriptor) oRhs;

        temp = lhs;
        suLHS = lhs.getLegs();
        suRHS = rhs.getLegs();

        // assume strategy types are the same
        strategyType = temp.getStrategyType();

        // determine exchange from glid
        String glidString = temp.getGlid();
        int designator[] = null;
        // Only designator[0] is read, so the array built from the left glid must have at least one
        // element.
        designator = com.syvaren.dictionary.util.ContractBuilder.toGlidArray(glidString);
        SortKeyStrategy strategy;
        final StaticDataService nameProvider = null;
        if (ExchangeLicsym.LMEE.getValue() == designator[0])
        {
            strategy = new LmeeMaturitySortKeyStrategy(null, nameProvider);
        }
        else
        {
            strategy = new MaturitySortKeyStrategy(null, nameProvider);
        }

        // loop through the legs of both and compare by maturity
        final int iLength;
        // Only the legs that both contracts have are compared.
        if (suLHS.length < suRHS.length)
        {
            iLength = suLHS.length;
        }
        else
        {
            iLength = suRHS.length;
        }

        for (int iIdx = 0; iIdx < iLength; ++iIdx)
        {
            long maturityKey1, maturityKey2;
            // For TT_BUNDLE the strategy ignores the leg index, so every pass compares the same
            // bundle key.
            maturityKey1 = strategy.sortKey(temp, iIdx, strategyType);
            maturityKey2 = strategy.sortKey(rhs, iIdx, strategyType);

            // The first leg whose keys differ decides the sign; for example, keys 2202403 and
            // 2202404 give -1.
            if (maturityKey1 > maturityKey2)
            {
                return 1;
            }
            else if (maturityKey1 < maturityKey2)
            {
                return -1;
            }
        }

        // Keys that match on every shared leg give 0, even when one contract has more legs.
        return 0;
    }

}
