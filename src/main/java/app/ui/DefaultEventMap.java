/*
 * Event map for a KeyedEventMap with any name other than "Block Trade Events". Keys 13 to 18 are
 * always added, then extra keys depending on the owner's exact name, and every value starts as
 * REGULAR.
 */
package app.ui;

import java.util.TreeMap;

final class DefaultEventMap extends TreeMap {

	private KeyedEventMap owner;

	DefaultEventMap(KeyedEventMap owner) {
		this.owner = owner;
		this.put(Integer.valueOf(13), NotificationMode.REGULAR);
		this.put(Integer.valueOf(14), NotificationMode.REGULAR);
		this.put(Integer.valueOf(15), NotificationMode.REGULAR);
		this.put(Integer.valueOf(16), NotificationMode.REGULAR);
		this.put(Integer.valueOf(17), NotificationMode.REGULAR);
		this.put(Integer.valueOf(18), NotificationMode.REGULAR);

		// The name match is exact and case-sensitive, so "Orders" adds key 19, while "Client
		// Orders" adds 22 and 23 but not 19.
		if (this.owner.name.equals("Orders")) {
			this.put(Integer.valueOf(19), NotificationMode.REGULAR);
		}

		if (this.owner.name.equals("Client Orders")) {
			this.put(Integer.valueOf(22), NotificationMode.REGULAR);
			this.put(Integer.valueOf(23), NotificationMode.REGULAR);
		}
	}
}
