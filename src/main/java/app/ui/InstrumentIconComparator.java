/*
 * Orders InstrumentIcon objects by description using case-sensitive String.compareTo; a null
 * description throws NullPointerException.
 */
package app.ui;

import java.util.Comparator;

final class InstrumentIconComparator implements Comparator
{
    @Override
    public final int compare(final Object o1, final Object o2) {
        final InstrumentIcon left = (InstrumentIcon)o1;
        final InstrumentIcon right = (InstrumentIcon)o2;
        return left.getDescription().compareTo(right.getDescription());
    }
}
