/*
 * Closing a window calls its initLayout, removing it from openWindows and the workspace registry.
 */
package app.ui;

final class WindowCloseListener3 extends NoOpGatorWindowListener {

	 private OrderDetailsWindow owner;

	WindowCloseListener3(OrderDetailsWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void closing() {
		this.owner.initLayout();
	}
}
