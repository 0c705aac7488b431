/*
 * Holds a message and a ProgressPanel2, and sets that message on the panel when run.
 */
package app.ui;

final class DeferredStringTask implements Runnable {
	private String key;
	private ProgressPanel2 owner;

	DeferredStringTask(ProgressPanel2 log, String what) {
		this.owner = log;
		this.key = what;
	}

	@Override
	public final void run() {
		this.owner.setMessage(this.key);
	}
}
