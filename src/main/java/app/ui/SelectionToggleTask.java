/*
 * Runnable driven by the viewer's piloting checkbox: when checked it clears the order, and when
 * unchecked it reselects the current leg.
 */
package app.ui;

final class SelectionToggleTask implements Runnable {
	private OrderDetailsPanel viewer;

	SelectionToggleTask(OrderDetailsPanel viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void run() {
		if (viewer.pilotingCheckBox.isSelected()) {
			viewer.setOrder((OrderNode)null);
		} else {
			viewer.reselectCurrentLeg();
		}
	}
}
