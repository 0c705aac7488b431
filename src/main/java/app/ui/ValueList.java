/*
 * A fixed list of maturities or strikes for an instrument and leg type, fetched from
 * ContractFinder, with a directional nearest-value search. search first keeps the values the
 * comparator accepts, falling back to all values when none pass. It then binary-searches that list
 * for the key, so the list must already be in the comparator's order.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ValueList implements Searchable {
	private final List values = new ArrayList();

	private ValueList(Object[] newValues) {
		values.addAll(Arrays.asList(newValues));
	}

	public static ValueList forLegType(SLCInstrumentInfo instrument, char kind) {
		return new ValueList(ContractFinder.getMaturities(instrument, kind));
	}

	public static ValueList forStrikes(SLCInstrumentInfo instrument, char kind, String maturity) {

		String[] strikes = ContractFinder.getStrikes(instrument, kind, maturity);
		Double[] strikeValues = new Double[strikes.length];
		// Blank or "None" strikes become -1, so every entry is a Double.
		for (int j = 0; j < strikeValues.length; j++)
			strikeValues[j] = Values.isNotBlank(strikes[j])
					&& !Values.equalsNullSafe((Object) strikes[j], (Object) "None") ? Double.valueOf(strikes[j])
					: -1;
		return new ValueList(strikeValues);
	}

	@Override
	public final Object valueAt(int index) {
		return values.get(index);
	}

	@Override
	public final Object search(BoundedComparator comparator, Object key) {
		List all = new ArrayList();
		for (Object value : values)
			if (comparator.accepts(value))
				all.add(value);
		return searchValue(comparator, key, all.isEmpty() ? this.values : all);
	}

	// Picks the nearest entry to the key in the comparator's direction
	private static Object searchValue(BoundedComparator comparator, Object key, List selected) {
		// binarySearch returns the match index, or −(insertion point) − 1 when there is no match.
		int index = Collections.binarySearch(selected, key, comparator);
		switch (comparator.direction()) {
		case Comparison.EQUAL:
			// EQUAL takes the match, or the entry just below the key, clamped to the first entry.
			// In [10, 20, 30] with key 25, binarySearch gives −3 and −index − 2 = 1, so the result
			// is 20.
			return selected.get(index < 0 ? Math.max(0, -index - 2) : index);
		case Comparison.SMALLER:
			// SMALLER steps one below a match: key 20 gives index 1 and returns 10.
			return selected.get(index < 0 ? Math.max(0, -index - 2) : Math.max(0, index - 1));
		case Comparison.GREATER:
			// GREATER takes the insertion point, or one above a match, clamped to the last entry:
			// key 25 gives 30, and key 30 stays at 30.
			return selected.get(
					index < 0 ? Math.min(selected.size() - 1, -index - 1) : Math.min(selected.size() - 1, index + 1));
		}
		throw new IllegalArgumentException();
	}

	@Override
	public final int size() {
		return values.size();
	}
}
