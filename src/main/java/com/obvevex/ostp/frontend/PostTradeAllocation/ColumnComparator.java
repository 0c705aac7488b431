package com.obvevex.ostp.frontend.PostTradeAllocation;

import java.util.Comparator;

/**
 * Orders accounts by screen column, ascending; the constructor argument is not kept.
 */
final class ColumnComparator implements Comparator {

    ColumnComparator(AllocationBase parent) {
    }

    /**
     * Compare two AllocationAccountDetails by column and return the result.
     * 
     * @param obj1 first AllocationAccountDetail.
     * @param obj2 second AllocationAccountDetail.
     * @return negative if first first object is less than second, zer if equal, or positive if greater.
     */
    public final int compare(final Object obj1, final Object obj2) {
        final AllocationAccountDetail a = (AllocationAccountDetail) obj1;
        final AllocationAccountDetail b = (AllocationAccountDetail) obj2;
        // Subtraction is fine only while column indexes stay small and non-negative.
        return a.getColumn() - b.getColumn();
    }
}
