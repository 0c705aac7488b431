/*
 * Builds a chain of values, one per leg. The first value is the given base. Each later leg's value
 * is found by searching that leg's Searchable with that leg's comparator, using the previous leg's
 * value as the key. For three legs the result holds the base, then its match in leg 1's list, then
 * that value's match in leg 2's list. build seeds the chain with the first entry of leg 0's list.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class ValueSeries {
	private final LegContainer keys;
	private final ValueProvider valueSource;
	public ValueSeries(LegContainer keys,ValueProvider valueSource) {
		this.keys=keys;
		this.valueSource=valueSource;
	}
	private Searchable searchableAt(int index) {
		return (Searchable)valueSource.valueAt(index);
	}
	public final List build() {
		return buildFrom(searchableAt(0).valueAt(0));
	}
	public final List buildFrom(Object base) {
		List items=new ArrayList();		
		items.add(base);
		for (int i=1;i<keys.getLegCount();i++) {
			Searchable searchable=searchableAt(i);
			Object key=keys.getLeg(i);			
			items.add(searchable.search((BoundedComparator) key,items.get(i-1)));
		}
		return items;
	}
}
