/*
 * Wraps a StatusListener so that only statuses whose id was in the set given at construction reach
 * it. The ids are copied once into a synchronized set, skipping nulls, so later changes to the
 * caller's set have no effect.
 */
package com.obvevex.ostp.utils.status;

import app.ui.AppUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A StatusListener that forwards to its delegate only the status changes
 * whose id is in a given set.
 */
public final class FilteredStatusListener implements StatusListener {

    private final StatusListener delegate;

    private Set<String> allowedIds = Collections.synchronizedSet(new HashSet<String>());

    public FilteredStatusListener(StatusListener delegate, Set<String> allowedIds) {
        AppUtils.requireNonNull(delegate);

        this.delegate = delegate;

        this.addIds(allowedIds != null ? allowedIds.toArray(new String[allowedIds.size()]) : null);

    }

    private void addIds(String... ids) {
        if (ids == null) {
            return;
        }

        for (String id : ids) {
            if (id != null) {
                allowedIds.add(id);
            }
        }
    }

    @Override
    public final void statusChanged(StatusInfo statusInfo) {
        // A null info, or an id outside the set, is dropped silently; with a null or empty set at
        // construction, nothing is ever forwarded.
        if (statusInfo != null && allowedIds.contains(statusInfo.getId())) {
            delegate.statusChanged(statusInfo);
        }
    }
}
