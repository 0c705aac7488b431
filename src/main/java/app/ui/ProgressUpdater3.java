/*
 * Task that sets a progress panel's bar to one captured percent value.
 */
package app.ui;

final class ProgressUpdater3 implements Runnable {
	private int value;
	private ProgressPanel2 panel;

	ProgressUpdater3(ProgressPanel2 panel, int value) {
		this.panel = panel;
		this.value = value;
	}

	@Override
	public void run() {
		panel.progressBar.setValue(value);
	}

}
