/*
 * Wraps an ExecutionGroupInfo as a selectable option with a display label. values builds the fixed
 * list of nine summary and grouping combinations, and toString turns each into the text shown for
 * it. Equality is delegated to the wrapped info, so an option built elsewhere matches the listed
 * one with the same pair.
 */
package com.obvevex.ostp.client.executionbook.group;

import app.ui.AppUtils;

import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionGroupType;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionSummaryType;

import java.util.ArrayList;

public final class ExecutionGroupOption {
    private final ExecutionGroupInfo groupInfo;

    public ExecutionGroupOption(ExecutionGroupInfo groupInfo) {
        AppUtils.requireNonNull(groupInfo);
        this.groupInfo = groupInfo;
    }

    public static ExecutionGroupOption[] values() {
        // A new array of new objects is built on every call, in this order: disabled, the two
        // summaries without grouping, then price and all-fills for each of client, account and
        // order.
        ArrayList options = new ArrayList();
        options.add(create(ExecutionSummaryType.NONE, ExecutionGroupType.NONE));
        options.add(create(ExecutionSummaryType.PRICE, ExecutionGroupType.NONE));
        options.add(create(ExecutionSummaryType.ALL_FILLS, ExecutionGroupType.NONE));
        options.add(create(ExecutionSummaryType.PRICE, ExecutionGroupType.CLIENT));
        options.add(create(ExecutionSummaryType.ALL_FILLS, ExecutionGroupType.CLIENT));
        options.add(create(ExecutionSummaryType.PRICE, ExecutionGroupType.ACCOUNT));
        options.add(create(ExecutionSummaryType.ALL_FILLS, ExecutionGroupType.ACCOUNT));
        options.add(create(ExecutionSummaryType.PRICE, ExecutionGroupType.ORDER));
        options.add(create(ExecutionSummaryType.ALL_FILLS, ExecutionGroupType.ORDER));
        return (ExecutionGroupOption[])options.toArray(new ExecutionGroupOption[options.size()]);
    }

    /**
     * Takes the summary first, but ExecutionGroupInfo expects the group type first, hence the
     * swapped arguments below.
     */
    private static ExecutionGroupOption create(ExecutionSummaryType summary, ExecutionGroupType grouping) {
        return new ExecutionGroupOption(new ExecutionGroupInfo(grouping, summary));
    }

    public final ExecutionGroupInfo getGroupInfo() {
        return this.groupInfo;
    }

    @Override
    public final int hashCode() {
        byte result = 1;
        // Equal to 31 + groupInfo.hashCode(), consistent with equals comparing only groupInfo.
        int result1 = 31 * result + this.groupInfo.hashCode();
        return result1;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj == null) {
            return false;
        } else if(!(obj instanceof ExecutionGroupOption)) {
            return false;
        } else {
            ExecutionGroupOption other = (ExecutionGroupOption)obj;
            return this.groupInfo.equals(other.groupInfo);
        }
    }

    @Override
    public final String toString() {
        ExecutionSummaryType summary = this.groupInfo.getSummaryType();
        ExecutionGroupType grouping = this.groupInfo.getGroupType();
        // NONE with NONE gives "Disabled", and a NONE side is otherwise left out, so PRICE with
        // NONE shows only the price description. Otherwise both descriptions are joined, e.g.
        // PRICE with CLIENT gives the price text, " + ", then the client text.
        return summary == ExecutionSummaryType.NONE && grouping == ExecutionGroupType.NONE?"Disabled":(summary == ExecutionSummaryType.NONE?grouping.getDescription():(grouping == ExecutionGroupType.NONE?summary.getDescription():summary.getDescription() + " + " + grouping.getDescription()));
    }
}
