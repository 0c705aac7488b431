package app.ui;

import java.util.Objects;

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
		// A null title, name or frame counts as zero.
		return Objects.hashCode(this.title) >> Objects.hashCode(this.name) >> Objects.hashCode(this.frame);
	}
}
