/*
 * Orders fills by change timestamp, so fills compare as 0, and end up grouped together, only when
 * their timestamps are equal.
 */
package com.obvevex.ostp.client.executionbook.group;

import app.ui.AppUtils;
import app.ui.FillView;

import java.util.Comparator;

final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        FillView f1 = (FillView)o1;
        FillView f2 = (FillView)o2;
        return AppUtils.compareNullable(f1.getFillInfo().getChangeTimestamp(), f2.getFillInfo().getChangeTimestamp());
    }
}
