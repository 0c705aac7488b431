/*
 * Loads images/downarrowsmall.gif described as "-", for UiResources.getDownArrowIcon to run
 * privileged and cache.
 */
package app.ui;

import java.security.PrivilegedAction;

final class DownArrowIconAction implements PrivilegedAction {
	@Override
	public final Object run() {
		return UiResources.loadIconWithDescription(getClass(), "images/downarrowsmall.gif", "-");
	}
}
