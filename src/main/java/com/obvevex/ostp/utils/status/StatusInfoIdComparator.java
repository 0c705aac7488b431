/*
 * Orders StatusInfo objects by their id strings; arguments of any other type fail the cast with
 * ClassCastException.
 */
package com.obvevex.ostp.utils.status;

import java.util.Comparator;

/**
 * Compares StatusInfo by IDs.
 */
public final class StatusInfoIdComparator implements Comparator {

    @Override
    public final int compare(Object value1, Object value2) {
        final StatusInfo status1 = (StatusInfo) value1;
        final StatusInfo status2 = (StatusInfo) value2;

        return status1.getId().compareTo(status2.getId());
    }
}
