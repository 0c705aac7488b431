package app.ui;

import java.awt.Frame;

import javax.swing.JDialog;

public class BaseDialog2 extends JDialog {
	private static final long serialVersionUID = 4260739839925651909L;

	public BaseDialog2() {
		Config.getFrameIcon().applyToDialog((this));
	}

	public BaseDialog2(Frame owner, String title, boolean modal) {
		// The owner argument is passed on, so the dialog is created with its parent frame.
		super(owner, title, modal);
		Config.getFrameIcon().applyToDialog((this));
	}

	/**
	 * make sure we are seeable on the real desktop (in case we are saved off screen)
	 */
	public void setVisible(boolean visible) {
		if(visible) {
			// Pulls the dialog back onto a visible screen before showing it, in case saved bounds
			// lie off screen.
			ScreenBoundsHelper.ensureVisibleOnScreen(this);
		}
		super.setVisible(visible);
	}

}
