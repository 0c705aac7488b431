/*
 * Maintains a Glazed Lists GroupingList over an event list of fills and replaces its comparator
 * when the grouping choice changes. The comparator decides both the order and which fills share a
 * group, since GroupingList puts elements that compare as 0 together. When constructed with
 * byTimestamp, every grouping choice yields the timestamp comparator, so later group changes only
 * rebuild an equivalent comparator.
 */
package com.obvevex.ostp.client.executionbook.group;

import app.ui.AppUtils;
import app.ui.ExecutionColumn;
import app.ui.Values;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GroupingList;

import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionGroupType;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionSummaryType;

import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExecutionGrouping {
    private static final Logger logger = LoggerFactory.getLogger(ExecutionGrouping.class);
    private final GroupingList groupingList;
    private final boolean byTimestamp;
    private ExecutionGroupInfo groupInfo;

    public ExecutionGrouping(EventList inList, boolean byTimestamp) {
        // Starts with no grouping and no summary, which maps to a SummaryGroupComparator over
        // NONE.
        this.groupInfo = new ExecutionGroupInfo(ExecutionGroupType.NONE, ExecutionSummaryType.NONE);
        this.byTimestamp = byTimestamp;
        this.groupingList = new GroupingList(inList, createComparator(this.groupInfo, byTimestamp));
    }

    public final GroupingList getGroupingList() {
        return this.groupingList;
    }

    public final void setGroupInfo(ExecutionGroupInfo groupInfo) {
        this.applyGroupInfo(groupInfo, false);
    }

    public final void applyGroupInfo(ExecutionGroupInfo newGroupInfo, boolean force) {
        AppUtils.requireNonNull(newGroupInfo);
        // Skips the rebuild when the new info equals the current one; force rebuilds with an equal
        // info as well.
        if(force || !Values.equalsNullSafe(this.groupInfo, newGroupInfo)) {
            this.groupInfo = newGroupInfo;
            Comparator comparator = createComparator(newGroupInfo, this.byTimestamp);

            try {
                // The write lock is held while the comparator is replaced, and the finally
                // releases it even if setComparator throws.
                AppUtils.lockForWrite(this.groupingList);

                try {
                    this.groupingList.setComparator(comparator);
                } finally {
                    AppUtils.unlockForWrite(this.groupingList);
                }
            } catch (Exception e) {
                // Failures are logged and not propagated, so callers are not told that the
                // regrouping did not take place.
                logger.error("Error while groupping ", e);
            }

        }
    }

    private static Comparator createComparator(ExecutionGroupInfo group, boolean byTimestamp) {
        Object result;
        if(byTimestamp) {
            result = new TimestampComparator();
        } else {
            // The group type selects the key column: CLIENT, TR_ACCOUNT or ORDER_FULL. NONE groups
            // on contract and summary alone, and any other constant throws.
            switch(group.getGroupType()) {
                case NONE:
                    result = new SummaryGroupComparator(group);
                    break;
                case CLIENT:
                    result = new KeyGroupComparator(group, ExecutionColumn.CLIENT);
                    break;
                case ACCOUNT:
                    result = new KeyGroupComparator(group, ExecutionColumn.TR_ACCOUNT);
                    break;
                case ORDER:
                    result = new KeyGroupComparator(group, ExecutionColumn.ORDER_FULL);
                    break;
                default:
                    throw new IllegalArgumentException("unknown type: " + group);
            }
        }

        return (Comparator)result;
    }
}
