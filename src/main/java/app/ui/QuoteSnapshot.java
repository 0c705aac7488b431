package app.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Cell value with an optional back storage value.
 */
public final class QuoteSnapshot extends CellValue {

	/**
	 * Back storage value
	 */
	private Object value;

	/**
	 * Creates a centered cell value.
	 * 
	 * @param text
	 *            The text or string representation of val
	 * @param fo
	 *            The foreground color
	 * @param bg
	 *            The background color
	 * @param al
	 *            unused
	 * @param icon
	 *            unused
	 */
	public QuoteSnapshot(final String text, final Color fo, final Color bg, final int al, final ImageIcon icon) {
		// The al and icon arguments are ignored; the value is always centred with no icon.
		super(text, fo, bg, SwingConstants.CENTER, null, null, 0);
	}

	/**
	 * Creates a left aligned cell value shifted by 11.
	 * 
	 * @param text
	 *            The text or string representation of val
	 * @param fo
	 *            The foreground color
	 * @param bg
	 *            The background color
	 * @param al
	 *            unused
	 * @param icon
	 *            unused
	 * @param font
	 *            unused
	 * @param shiftLeft
	 *            unused
	 */
	public QuoteSnapshot(final String text, final Color fo, final Color bg, final int al, final ImageIcon icon,
			final Font font, final int shiftLeft) {
		// Font, shift and alignment arguments are ignored; left alignment and a fixed shift of 11
		// are used.
		super(text, fo, bg, SwingConstants.LEFT, null, null, 11);
	}

	/**
	 * Get the back storage value, not necessary under same definition as the text.
	 * 
	 * @return The value
	 */
	public final Object getValue() {
		return value;
	}

	/**
	 * Sets the text and clears the back storage value.
	 * 
	 * @param text
	 *            The string representation
	 */
	public final void setText(final String text) {
		super.setContent(text);
		// Plain text replaces the stored value, so getValue cannot return a value left from
		// earlier text.
		value = null;
	}

	/**
	 * Set both the text and back storage value.
	 * 
	 * @param text
	 *            The string representation
	 * @param val
	 *            The back strong value
	 */
	public final void setTextAndValue(final String text, final Object val) {
		super.setContent(text);
		value = val;
	}

	@Override
	public final void setContent(final Comparable comp) {
		// Text set through the base class also clears the stored value; a non-String argument
		// fails the cast.
		setText((String) comp);
	}
}
