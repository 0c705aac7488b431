/*
 * Orders validity items by their TriggerValidity alone, ignoring any date, through
 * AppUtils.compareObjects.
 */
package app.ui;

import java.util.Comparator;

final class ValidityComparator2 implements Comparator {
	
	ValidityComparator2(ValidityComboBox2 comboBox2) {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		ValidityItem2 v1, v2;
		v1 = (ValidityItem2) o1;
		v2 = (ValidityItem2) o2;
		return AppUtils.compareObjects(v1.getValidity(), v2.getValidity());
	}

}
