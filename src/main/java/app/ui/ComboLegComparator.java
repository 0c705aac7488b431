/*
 * Orders combo legs by their Integer sort key; when either leg is null the comparison goes to
 * AppUtils.compareObjects instead.
 */
package app.ui;

import java.util.Comparator;

public final class ComboLegComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        // This is a raw Comparator, so any argument that is not an OrderLeg fails here with
        // ClassCastException.
        final OrderLeg leg1 = (OrderLeg)o1;
        final OrderLeg leg2 = (OrderLeg)o2;
        return leg1 != null && leg2 != null ? 
                AppUtils.compareNullable(leg1.getSortKey(), leg2.getSortKey())
                :
                AppUtils.compareObjects(leg1, leg2);
    }
}
