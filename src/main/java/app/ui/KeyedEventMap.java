/*
 * Named holder of a sorted map from integer keys to NotificationMode. The name chooses the
 * starting content: "Block Trade Events" gets BlockTradeEventMap, and any other name gets
 * DefaultEventMap.
 */
package app.ui;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

public final class KeyedEventMap {

	private final SortedMap entries;
	final String name;

	public KeyedEventMap(String name) {
		this.name = name;

		if (this.name.equals("Block Trade Events")) {
			this.entries = new BlockTradeEventMap(this);
		} else {
			this.entries = new DefaultEventMap(this);
		}
	}

	public final SortedMap getEntries() {
		return this.entries;
	}

	/**
	 * The int index is boxed to Integer, matching the keys the constructors put, since a TreeMap
	 * compares its keys against each other.
	 */
	public final void putEntry(int index, NotificationMode mode) {
		entries.put(index, mode);
	}
	
	public final String getName() {
		return this.name;
	}

	/**
	 * Writes only the values, in ascending key order, each followed by ":". Keys are dropped, so
	 * modes whose strings are A and B give "A:B:", and an empty map gives "".
	 */
	public static String serialize(SortedMap entries) {
		StringBuilder sb;
		sb = new StringBuilder();
		Set keySet = entries.keySet();
		Iterator iterator = keySet.iterator();

		while (iterator.hasNext()) {
			Integer id = (Integer) iterator.next();
			Object mode = entries.get(id);
			sb.append(mode).append(":");
		}

		return sb.toString();
	}
}
