/*
 * Orders trade types alphabetically by description, ignoring case; the constructor argument is
 * unused.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;

import java.util.Comparator;

final class TradeTypeComparator implements Comparator {

	TradeTypeComparator(TradeTypeFilter column) {}

	@Override
	public final int compare(Object o1, Object o2) {
		TradeType t1, t2;
		// Arguments that are not TradeType fail with ClassCastException.
		t1 = (TradeType) o1; t2 = (TradeType) o2;
		return t1.getDescription().compareToIgnoreCase(t2.getDescription());
	}
}
