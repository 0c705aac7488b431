package app.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener for button pressed. Pressing the button brings the frame to the foreground (if needed)
final class WindowToggleListener implements ActionListener {

	// member
	private WindowStatusButtonInit init;

	// ctor
	WindowToggleListener(WindowStatusButtonInit init) {
		// The init task is kept only to reach the button and its frame.
		this.init = init;
	}

	// listener interface - allows button to bring window to foreground
	@Override
	public final void actionPerformed(ActionEvent e) {
		// There are three outcomes: a hidden frame is shown, an active frame is hidden, and a
		// visible inactive frame is restored or raised.
		if (!this.init.button.frame.isVisible()) {
			// if frame isn't visible, set visible
			this.init.button.frame.setVisible(true);
		} else {
			// there are 2 cases when the button is pressed and the window is visible - the window was active, in which case
			// we close the window, or the window wasn't active, in which case we bring it to the foreground

			// if the frame is active, hide it so another frame can be brought forward. If the frame isn't active, then bring
			// it to the foreground
			if (this.init.button.active) {
				// make the frame invisible
				this.init.button.frame.setVisible(false);
			} else if (this.init.button.frame.getState() == Frame.ICONIFIED) {
				// restore and focus the frame
				this.init.button.frame.setState(Frame.NORMAL);
				// After restoring from iconified, the frame is raised and asked for focus. The
				// deiconify event then sets active.
				this.init.button.frame.toFront();
				this.init.button.frame.requestFocus();
			} else {
				// bring the frame to the front
				this.init.button.frame.toFront();
			}
		}
	}
}
