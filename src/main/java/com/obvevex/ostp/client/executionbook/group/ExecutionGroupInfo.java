/*
 * Serializable pair of a group type and a summary type that selects how execution-book fills are
 * grouped; it has no setters. Equality and hashing use both fields, so two instances with the same
 * pair are interchangeable as map keys and when ExecutionGrouping checks whether anything changed.
 */
package com.obvevex.ostp.client.executionbook.group;

import app.ui.AppUtils;

import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionGroupType;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionSummaryType;

import java.io.Serializable;

public final class ExecutionGroupInfo implements Serializable {
    private static final long serialVersionUID = 1936622952858923794L;
    private ExecutionGroupType groupType;
    private ExecutionSummaryType summaryType;

    /**
     * Leaves both fields null; only the two-argument constructor enforces non-null values.
     */
    @Deprecated
    public ExecutionGroupInfo() {
    }

    public ExecutionGroupInfo(ExecutionGroupType groupType, ExecutionSummaryType summaryType) {
        AppUtils.requireNonNull(groupType);
        AppUtils.requireNonNull(summaryType);
        this.groupType = groupType;
        this.summaryType = summaryType;
    }

    public final ExecutionGroupType getGroupType() {
        return this.groupType;
    }

    public final ExecutionSummaryType getSummaryType() {
        return this.summaryType;
    }

    @Override
    public final int hashCode() {
        byte result = 1;
        // Computes 31 * (31 + groupType hash) + summaryType hash, the usual 31-based formula
        // seeded with 1.
        int result1 = 31 * result + this.groupType.hashCode();
        result1 = 31 * result1 + this.summaryType.hashCode();
        return result1;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj == null) {
            return false;
        } else if(this.getClass() != obj.getClass()) {
            return false;
        } else {
            ExecutionGroupInfo other = (ExecutionGroupInfo)obj;
            // Enum constants are compared by reference.
            return this.groupType == other.groupType && this.summaryType == other.summaryType;
        }
    }
}
