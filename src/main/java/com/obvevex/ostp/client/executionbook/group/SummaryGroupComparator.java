/*
 * Comparator used when no key column is chosen, so the summary type alone decides grouping. With
 * PRICE, fills of the same side and contract are split by price. With ALL_FILLS they are merged
 * regardless of price, e.g. buys of one contract at two prices form one group.
 */
package com.obvevex.ostp.client.executionbook.group;

import app.ui.FillView;

import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionSummaryType;

public final class SummaryGroupComparator extends AbstractGroupComparator {
    public SummaryGroupComparator(ExecutionGroupInfo groupInfo) {
        super(groupInfo);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        FillView f1 = (FillView)o1;
        FillView f2 = (FillView)o2;
        int result;
        if(this.groupInfo.getSummaryType() == ExecutionSummaryType.PRICE) {
            result = compareContracts(f1, f2);
            if(result == 0) {
                result = compareOrderKey(f1, f2);
            }
        } else if(this.groupInfo.getSummaryType() == ExecutionSummaryType.ALL_FILLS) {
            result = compareContracts(f1, f2);
        } else {
            // no summary: every fill stays in its own group
            result = 1;
        }

        return result;
    }
}
