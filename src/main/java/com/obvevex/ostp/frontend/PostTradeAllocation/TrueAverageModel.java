/*
 * A summary table model whose only difference from SummaryTableModel is that column 0 is titled
 * "True Average".
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

final class TrueAverageModel extends SummaryTableModel {
    TrueAverageModel(AllocationPanel allocationPanel, AllocationPanel window) {
        super(window);
    }

    public final String getColumnName(final int n) {
        if (n == 0) {
            return "True Average";
        }
        return super.getColumnName(n);
    }
}
