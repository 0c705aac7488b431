/*
 * Loads images/arrowholder.gif with an empty description, for UiResources.getArrowHolderIcon to
 * cache; may be null.
 */
package app.ui;

import java.security.PrivilegedAction;

final class ArrowHolderIconAction implements PrivilegedAction {
	@Override
	public final Object run() {
		return UiResources.loadIconWithDescription(getClass(), "images/arrowholder.gif", "");
	}
}
