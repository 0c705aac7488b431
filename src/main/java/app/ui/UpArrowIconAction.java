/*
 * Loads images/uparrowsmall.gif described as "+", for UiResources.getUpArrowIcon to cache; may be
 * null.
 */
package app.ui;

import java.security.PrivilegedAction;

final class UpArrowIconAction implements PrivilegedAction {
	@Override
	public final Object run() {
		return UiResources.loadIconWithDescription(getClass(), "images/uparrowsmall.gif", "+");
	}
}
