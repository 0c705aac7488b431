/*
 * A keypad key with a grey one-pixel outline, five pixels of horizontal padding, and a preferred
 * size five pixels larger each way than the base button would choose.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

final class KeypadButton extends BorderedButton {

	private static final long serialVersionUID = 1L;

	KeypadButton(KeypadPanel keypadPanel) {}

	@Override
	public final Border defaultBorder() {
		return BorderFactory.createCompoundBorder
				(BorderFactory.createLineBorder(Color.GRAY, 1), BorderFactory.createEmptyBorder(0, 5, 0, 5));
	}

	@Override
	public final Dimension getPreferredSize() {
		Dimension dimension = super.getPreferredSize();
		dimension.setSize(dimension.getWidth() + 5, dimension.getHeight() + 5);
		return dimension;
	}
}
