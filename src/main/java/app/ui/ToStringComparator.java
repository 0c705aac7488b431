package app.ui;

import java.util.Comparator;

/**
 * A {@code ToStringComparator} is an empiric comparator of objects.<p>
 * It converts the objects to strings and then compares the resulting strings.
 */
public final class ToStringComparator implements Comparator {
    /**
     * Throws on a null argument; the ordering is that of the toString texts, so equal texts
     * compare as 0.
     */
    public final int compare(Object o1, Object o2) {
        return o1.toString().compareTo(o2.toString());
    }
}
