package app.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Holder of a cell value which is composed of text, foreground and
 * background color, optional icon, alignment, and optional symbol
 */
public class CellValue extends ColoredValue {

	/**
	 * Creates an empty cell value.
	 */
	public CellValue() {
		this(false);
	}

	/**
	 * Creates an empty cell value.
	 */
	public CellValue(boolean isEditable) {
		// Empty white cell with black text and left alignment.
		super("", Color.black, Color.white, SwingConstants.LEFT, null, null, 0, isEditable);
	}

	/**
	 * Creates a left aligned cell value.
	 * 
	 * @param text
	 *            text
	 * @param fo
	 *            foreground color
	 * @param bg
	 *            background color
	 */
	public CellValue(final String text, final Color fo, final Color bg) {
		super(text, fo, bg, SwingConstants.LEFT, null, null, 0);
	}

	/**
	 * Creates a right aligned cell value.
	 * 
	 * @param text
	 *            text
	 * @param fo
	 *            foreground color
	 * @param bg
	 *            background color
	 * @param al
	 *            unused, the value is always right aligned
	 */
	public CellValue(final String text, final Color fo, final Color bg, final int al) {
		// The al argument is ignored; this constructor always right aligns.
		super(text, fo, bg, SwingConstants.RIGHT, null, null, 0);
	}

	/**
	 * Creates a centered cell value.
	 * 
	 * @param text
	 *            text, which is rendered if no icon is set
	 * @param fo
	 *            foreground color
	 * @param bg
	 *            background color
	 * @param al
	 *            unused, the value is always centered
	 * @param icon
	 *            optional icon
	 */
	public CellValue(final String text, final Color fo, final Color bg, final int al, final ImageIcon icon) {
		// The al argument is ignored; this constructor always centres.
		super(text, fo, bg, SwingConstants.CENTER, icon, null, 0);
	}

	/**
	 * Creates a cell value.
	 * 
	 * @param text
	 *            text
	 * @param fo
	 *            foreground color
	 * @param bg
	 *            background color
	 * @param al
	 *            alignment. One of {@link SwingConstants#LEFT}, {@link SwingConstants#CENTER},
	 *            {@link SwingConstants#RIGHT}
	 * @param icon
	 *            unused
	 * @param symbol
	 *            optional symbol
	 */
	public CellValue(final String text, final Color fo, final Color bg, final int al, final ImageIcon icon,
			final Font symbol) {
		// The icon argument is dropped; null is passed in its place.
		super(text, fo, bg, al, null, symbol, 0);
	}

	/**
	 * Create a cell value.
	 * <p>
	 * 
	 * @param text
	 *            The value
	 * @param fo
	 *            The foreground color
	 * @param bg
	 *            The background color
	 * @param al
	 *            The horizontal alignment (SwingConstants.CENTER, SwingConstants.LEFT,
	 *            SwingConstants.RIGHT)
	 * @param icon
	 *            The optional icon
	 * @param font
	 *            The optional symbol
	 * @param shiftLeft
	 *            The shifting in left direction
	 */
	public CellValue(final String text, final Color fo, final Color bg, final int al, final ImageIcon icon,
			final Font font, final int shiftLeft) {
		super(text, fo, bg, al, icon, font, shiftLeft);
	}

	/**
	 * Copies all attributes from another cell value.
	 * 
	 * @param another
	 *            The other cell vale
	 */
	public final void copyFrom(final CellValue another) {
		// Font, alignment and text position are copied too; the border is not.
		setBackground(another.getBackground());
		setSelectable(another.isSelectable());
		setForeground(another.getForeground());
		setFont(another.getFont());
		setAlignment(another.getAlignment());
		setTextPosition(another.getTextPosition());
		setIcon(another.getIcon());
		// Text goes last through setContent, so subclasses that override it, such as
		// QuoteSnapshot, apply their own rules.
		setContent(another.getText());
	}

	/**
	 * Replaces the wrapped value, which the cell shows as its text.
	 * 
	 * @param content
	 *            The new value
	 */
	public void setContent(final Comparable content) {
		setValue(content);
	}

	/**
	 * Sets the text the cell shows.
	 * 
	 * @param text
	 *            The text
	 */
	public void setText(final String text) {
		setContent(text);
	}

	/**
	 * Sets the style ({@link Font#PLAIN}, {@link Font#BOLD}, {@link Font#ITALIC}) of the cell's
	 * font; a cell without a font of its own is drawn in the table's font and keeps it.
	 * 
	 * @param style
	 *            The font style
	 */
	public final void setStyle(final int style) {
		final Font font = getFont();
		if (font != null && font.getStyle() != style) {
			setFont(font.deriveFont(style));
		}
	}

	/**
	 * Provides a static string method to allow for null safe methods
	 * 
	 * @param val
	 *            The ColorValue object
	 * @return The string text
	 */
	public static String textOf(final CellValue val) {
		// A null value gives an empty string instead of an exception.
		if (val == null) {
			return "";
		}
		return val.getText();
	}

	/**
	 * Vertical alignment of the content within the cell, one of {@link SwingConstants#TOP},
	 * {@link SwingConstants#CENTER} or {@link SwingConstants#BOTTOM}; CENTER unless set.
	 */
	private int verticalAlignment = SwingConstants.CENTER;

	public final void setVerticalAlignment(final int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}
}
