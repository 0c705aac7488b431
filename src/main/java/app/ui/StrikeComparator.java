/*
 * Comparator for strike strings that compares them as numbers and treats blank strings as null, as
 * used when sorting strikes in ContractFinder.
 */
package app.ui;

import java.util.Comparator;

final class StrikeComparator implements Comparator {
    private static int compareStrikes(String strikeA, String strikeB) {
        try {
           return AppUtils.compareNullable(Values.isNotBlank(strikeA) ? Double.valueOf(strikeA) : null, 
        		   Values.isNotBlank(strikeB) ? Double.valueOf(strikeB) : null);
        } catch (Exception e) {
            ContractFinder.log.error((new StringBuilder("failed to convert strikes to number: ")).append(strikeA).append(" / ").append(strikeB).append(" - err: ").append(e.getMessage()).toString(), e);
            // If parsing fails, the failure is logged and the raw strings are compared instead, so
            // "abc" against "10" falls back to string order.
            return AppUtils.compareNullable((Comparable) strikeA, (Comparable) strikeB);
        }
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String x = (String) o1;
        String y = (String) o2;
        return compareStrikes(x, y);
    }
}
