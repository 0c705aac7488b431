/*
 * Loads images/redFlag.jpg described as "Stressed", for UiResources.getRedFlagIcon to cache; may
 * be null.
 */
package app.ui;

import java.security.PrivilegedAction;

final class RedFlagIconAction implements PrivilegedAction {
	@Override
	public final Object run() {
		return UiResources.loadIconWithDescription(getClass(), "images/redFlag.jpg", "Stressed");
	}
}
