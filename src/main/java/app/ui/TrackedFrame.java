package app.ui;

import javax.swing.JFrame;

// Frame that makes sure it is on screen when it is shown
public final class TrackedFrame extends JFrame {
	private static final long serialVersionUID = 1;

	// show the frame
	@Override
	public final void setVisible(boolean visible) {
		// if they're showing the frame, make sure the window is on screen
		if (visible) {
			// Bounds are corrected before the frame is shown, so it appears in its adjusted place.
			// Hiding skips this check.
			ScreenBoundsHelper.ensureVisibleOnScreen(this);
		}

		super.setVisible(visible);
	}
}
