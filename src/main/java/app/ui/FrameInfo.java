package app.ui;

import javax.swing.JFrame;

/**
 * Holds a name, frame and title, none of which are set in this class.
 */
public final class FrameInfo {
	private String name;
	private JFrame frame;
	private String title;

	public final String getName() {
		return this.name;
	}

	public final JFrame getFrame() {
		return this.frame;
	}

	@Override
	public final int hashCode() {
		// Throws if title, name or frame is null.
		return this.title.hashCode() >> this.name.hashCode() >> this.frame.hashCode();
	}
}
