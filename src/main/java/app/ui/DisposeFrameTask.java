package app.ui;

// frame disposer
final class DisposeFrameTask implements Runnable {

	// member
	private StatusNode button;

	// ctor
	DisposeFrameTask(StatusNode button) {
		this.button = button;
	}

	// do the dispose inside the UI thread
	@Override
	public final void run() {
		// if we've got a frame, dispose of it
		if (this.button.frame != null) {
			// After dispose the button still holds the frame, and the same frame can be shown
			// again later.
			this.button.frame.dispose();
		}
	}
}
