/*
 * Base for the execution-book grouping comparators: stores the grouping choice and supplies two
 * shared ordering steps, by side and contract and then by price, that subclasses chain together.
 */
package com.obvevex.ostp.client.executionbook.group;

import app.ui.AppUtils;
import app.ui.FillView;

import java.util.Comparator;

public abstract class AbstractGroupComparator implements Comparator {
    protected final ExecutionGroupInfo groupInfo;

    public AbstractGroupComparator(ExecutionGroupInfo groupInfo) {
        AppUtils.requireNonNull(groupInfo);
        this.groupInfo = groupInfo;
    }

    protected static int compareContracts(FillView f1, FillView f2) {
        // Side is compared first; the contract is consulted only when both fills have the same
        // side.
        int result = AppUtils.compareNullable(f1.getBuySell(), f2.getBuySell());
        if(result == 0) {
            result = AppUtils.compareObjects(f1.getFillInfo().getGlContract(), f2.getFillInfo().getGlContract());
        }

        return result;
    }

    protected static int compareOrderKey(FillView f1, FillView f2) {
        return AppUtils.compareNullable(f1.getPrice2(), f2.getPrice2());
    }
}
