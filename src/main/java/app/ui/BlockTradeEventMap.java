/*
 * Event map for "Block Trade Events": keys 20 and 21, both set to REGULAR.
 */
package app.ui;

import java.util.TreeMap;

final class BlockTradeEventMap extends TreeMap {
	BlockTradeEventMap(KeyedEventMap owner) {
		this.put(Integer.valueOf(20), NotificationMode.REGULAR);
		this.put(Integer.valueOf(21), NotificationMode.REGULAR);
	}
}
