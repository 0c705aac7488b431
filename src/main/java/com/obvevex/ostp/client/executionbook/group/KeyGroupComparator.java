/*
 * Groups fills by side and contract, then by price when the summary is PRICE, then by the value
 * extracted from the configured column. For example, with ALL_FILLS two buys of one contract for
 * the same client at different prices compare as 0 and share a group, while with PRICE they fall
 * into separate groups.
 */
package com.obvevex.ostp.client.executionbook.group;

import app.ui.AppUtils;
import app.ui.ColumnValues;
import app.ui.ExecutionColumn;
import app.ui.FillView;

import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionSummaryType;

public final class KeyGroupComparator extends AbstractGroupComparator {
    private final ExecutionColumn key;

    public KeyGroupComparator(ExecutionGroupInfo groupInfo, ExecutionColumn key) {
        super(groupInfo);
        AppUtils.requireNonNull(key);
        this.key = key;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        FillView f1 = (FillView)o1;
        FillView f2 = (FillView)o2;
        int result = compareContracts(f1, f2);
        if(result == 0 && this.groupInfo.getSummaryType() == ExecutionSummaryType.PRICE) {
            result = compareOrderKey(f1, f2);
        }

        if(result == 0) {
            ExecutionColumn c1 = this.key;
            result = AppUtils.compareObjects(ColumnValues.extractValue(c1, f1), ColumnValues.extractValue(c1, f2));
        }

        return result;
    }
}
