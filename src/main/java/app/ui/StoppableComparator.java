package app.ui;

import java.util.Comparator;

/**
 * Orders shutdown entries by group, lowest first; the sort is stable, so entries of one group stop
 * in the order they were registered.
 */
final class StoppableComparator implements Comparator {

    StoppableComparator(final ShutdownManager manager) {
    }

    @Override
    public int compare(final Object lhs, final Object rhs) {
        return Integer.compare(((StoppableEntry) lhs).getGroup(), ((StoppableEntry) rhs).getGroup());
    }
}
