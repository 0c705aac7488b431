/*
 * Resets the RFQ viewer's elapsed state when its window is closing.
 */
package app.ui;

final class RfqRefreshListener implements GatorWindowListener {
private RfqWindow window;

RfqRefreshListener(final RfqWindow window) {
	this.window = window;
}
	@Override
	public final void closing() {
		window.getViewer().resetElapsed();

	}

}
