/*
 * Orders contracts so that strategies come last. Contracts under the STRATEGY market licsym sort
 * after the others, and within one licsym combo strategies sort after the rest; every other pair
 * compares as 0.
 */
package com.obvevex.ostp.clientserver.datamodel.contract;

import com.syvaren.dictionary.util.MarketLicsym;

import java.util.Comparator;

public final class GLContractInfoComparator implements Comparator<GLContractInfo> {

    @Override
    public final int compare(GLContractInfo contract1, GLContractInfo contract2) {
        final GLContractInfo o1 = contract1;
        final GLContractInfo o2 = contract2;
        // Both contracts must return a non-null GLContract here, or this line throws
        // NullPointerException.
        final MarketLicsym licsym1 = contract1.getGlContract().getMarketLicsym();
        final MarketLicsym licsym2 = contract2.getGlContract().getMarketLicsym();

        // Within the same market licsym, a combo strategy sorts after the other contract, and two
        // contracts of the same kind tie.
        if (licsym1 == licsym2) {
            if (o1.isComboStrategy() == o2.isComboStrategy())
                return 0;

            if (o1.isComboStrategy() == true)
                return 1;

            if (o2.isComboStrategy() == true)
                return -1;

            return 0;
        }

        // The licsyms differ here and only STRATEGY is ranked. A STRATEGY contract against any
        // other gives 1, while two different non-STRATEGY licsyms tie.
        if (licsym1 == MarketLicsym.STRATEGY)
            return 1;

        if (licsym2 == MarketLicsym.STRATEGY)
            return -1;

        return 0;
    }
}
