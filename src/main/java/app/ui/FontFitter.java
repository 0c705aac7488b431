/*
 * Grows the owner's fonts one point at a time, starting from 5, while the panel's current size
 * still exceeds its preferred and minimum sizes by more than 2 pixels in both directions, then
 * settles one point lower. The field uses the full size and both buttons two points less. On every
 * pass the icons are cleared and rebuilt through setAccentColor, both directly and again later
 * through a queued ColorResetter.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.SwingUtilities;

final class FontFitter implements Runnable {
	private EditableValue owner;

	FontFitter(final EditableValue owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Font workingFont = null;
		// The available size is read once; only the preferred and minimum sizes are re-measured on
		// each pass.
		final Dimension size = owner.getSize();
		int fontSize = 5;
		final Font baseFont = Fonts.dialogBold5;
		owner.getBodyPanel().revalidate();
		// grow the font until the panel no longer fits its available size
		while (size.width > owner.getPreferredSize().width + 2 && size.height > owner.getPreferredSize().height + 2
				&& size.width > owner.getMinimumSize().width + 2 && size.height > owner.getMinimumSize().height + 2) {
			workingFont = baseFont.deriveFont(Font.BOLD, ++fontSize);
			// The text field takes the grown size and the buttons two points less, so the panel's
			// preferred size grows with each pass until it no longer fits.
			final Font tfFont = workingFont.deriveFont((float) fontSize);
			final Font buttonFont = tfFont.deriveFont((float) fontSize - 2);
			owner.bodyPanel.revalidate();
			owner.bodyPanel.repaint();
			owner.upButton.setFont(buttonFont);
			owner.downButton.setFont(buttonFont);
			owner.textField.setFont(tfFont);
			owner.upButton.setIcon(null);
			owner.downButton.setIcon(null);
			SwingUtilities.invokeLater(new ColorResetter(owner));
			final Color baseColor = owner.baseColor;
			owner.baseColor = baseColor;
			owner.setAccentColor(owner.accentColor, false);
			owner.bodyPanel.revalidate();
			owner.bodyPanel.repaint();
			owner.getBodyPanel().revalidate();
		}
		// Steps back to the last size that fit. For example, if size 14 first makes the preferred
		// size too big, the field ends at 13 and the buttons at 11; if the loop never runs, the
		// field gets 4 and the buttons 2.
		--fontSize;
		workingFont = baseFont.deriveFont(Font.BOLD, fontSize);
		final Font tfFont = workingFont.deriveFont((float) fontSize);
		final Font buttonFont2 = tfFont.deriveFont((float) fontSize - 2);
		owner.bodyPanel.revalidate();
		owner.bodyPanel.repaint();
		owner.upButton.setFont(buttonFont2);
		owner.downButton.setFont(buttonFont2);
		owner.textField.setFont(tfFont);
		owner.upButton.setIcon(null);
		owner.downButton.setIcon(null);
		SwingUtilities.invokeLater(new ColorResetter(owner));
		final Color baseColor2 = owner.baseColor;
		owner.baseColor = baseColor2;
		owner.setAccentColor(owner.accentColor, false);
		owner.bodyPanel.revalidate();
		owner.bodyPanel.repaint();
		owner.getBodyPanel().revalidate();
	}
}
