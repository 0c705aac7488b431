/*
 * Severity levels for validation results, each with the foreground and background colours
 * EditableValue paints on its field, from black on white for OK to white on red for ERROR.
 */
package app.ui;

import java.awt.Color;

public enum ValidationLevel {
	OK(Color.BLACK, Color.WHITE), WARNING(Color.BLACK, Color.ORANGE), ERROR(Color.WHITE, Color.RED);

	private final Color fgColor;

	private final Color bgColor;

	ValidationLevel(final Color fgColor, final Color bgColor) {
		this.fgColor = fgColor;
		this.bgColor = bgColor;
	}

	public final Color getBgColor() {
		return bgColor;
	}

	public final Color getFgColor() {
		return fgColor;
	}
}
