package app.ui;

import java.util.Comparator;

/**
 * Orders validity items by validity alone, so the date plays no part in the order.
 */
final class ValidityComparator2 implements Comparator {
	
	ValidityComparator2(ValidityComboBox2 comboBox2) {
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		ValidityItem2 v1, v2;
		v1 = (ValidityItem2) obj;
		v2 = (ValidityItem2) obj1;
		return AppUtils.compareObjects(v1.getValidity(), v2.getValidity());
	}

}
