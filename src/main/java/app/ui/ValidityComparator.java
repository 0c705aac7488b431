/*
 * Sorts validity entries by their OrderValidity alone via AppUtils.compareNullable, so entries
 * that differ only in expiry date compare equal.
 */
package app.ui;

import java.util.Comparator;

final class ValidityComparator implements Comparator {
    
    ValidityComparator(ValidityComboBox comboBox) {
    }

    @Override
    public final int compare(final Object o1, final Object o2) {

        ValidityItem v1 = (ValidityItem) o1;
        ValidityItem v2 = (ValidityItem) o2;

        return AppUtils.compareNullable(v1.getValidity(), v2.getValidity());
    }
}
