package app.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * A comparable cell value with display attributes.
 *
 */
public abstract class ColoredValue implements Cloneable, Comparable {

    /**
     * Foreground colour.
     */
    private Color foreground = null;

    /**
     * Background colour.
     */
    private Color background = null;

    /**
     * Icon.
     */
    private ImageIcon icon = null;

    /**
     * Text position on icon.
     */
    private int textPosition;

    /**
     * Alignment.
     */
    private int alignment;

    /**
     * Font.
     */
    private Font font;

    /**
     * Indicates if this value is selectable.
     */
    private boolean selectable;

    /**
     * Cell border.
     */
    private Border border;

    /**
     * The wrapped value.
     */
    protected Comparable value;

    /**
     * Constructor, sets value and colours.
     * @param value the value.
     * @param foreground the fg colour.
     * @param background and bg colour.
     */
    public ColoredValue(final Comparable value, final Color foreground,
            final Color background, final int textPosition,
            final ImageIcon icon, final Font font, final int alignment) {
        // Values built with this constructor are not selectable. In both constructors the border
        // starts null until setBorder is called.
        this(value, foreground, background, textPosition, icon, font, alignment, false);
    }

    /**
     * Constructor, sets value and colours.
     * @param value the value.
     * @param foreground the fg colour.
     * @param background and bg colour.
     */
    public ColoredValue(final Comparable value, final Color foreground,
            final Color background, final int textPosition,
            final ImageIcon icon, final Font font, final int alignment,
            final boolean selectable) {
        this.value = value;
        this.foreground = foreground;
        this.background = background;
        this.textPosition = textPosition;
        this.icon = icon;
        this.font = font;
        this.alignment = alignment;
        this.selectable = selectable;
    }

    /**
     * Getter.
     * @return Colour.
     */
    public final Color getForeground() {
        return foreground;
    }

    /**
     * Setter.
     * @param foreground Colour.
     */
    public final void setForeground(final Color foreground) {
        this.foreground = foreground;
    }

    /**
     * Getter.
     * @return Colour.
     */
    public final Color getBackground() {
        return background;
    }

    /**
     * Setter.
     * @param background Colour.
     */
    public final void setBackground(final Color background) {
        this.background = background;
    }

    /**
     * Getter.
     * @return Alignment.
     */
    public final int getAlignment() {
        return alignment;
    }

    /**
     * Setter.
     * @param alignment Alignment.
     */
    public final void setAlignment(final int alignment) {
        this.alignment = alignment;
    }

    /**
     * Getter.
     * @return Text position.
     */
    public final int getTextPosition() {
        return textPosition;
    }

    /**
     * Setter.
     * @param textPosition Text position.
     */
    public final void setTextPosition(final int textPosition) {
        this.textPosition = textPosition;
    }

    /**
     * Getter.
     * @return Icon.
     */
    public final ImageIcon getIcon() {
        return icon;
    }

    /**
     * Setter.
     * @param icon Icon.
     */
    public final void setIcon(final ImageIcon icon) {
        this.icon = icon;
    }

    /**
     * Getter.
     * @return Font.
     */
    public final Font getFont() {
        return font;
    }

    /**
     * Setter.
     * @param font Font.
     */
    public final void setFont(final Font font) {
        this.font = font;
    }

    /**
     * Getter.
     * @return Text.
     */
    public final String getText() {
        // A null value shows as empty text, but hashCode, equals and compareTo need a non-null
        // value.
        if (value != null) {
            return value.toString();
        }
        return "";
    }

    /**
     * Not final; the cell editor replaces the wrapped value with the edited String through this.
     */
    public void setValue(Comparable value) {
        this.value = value;
    }

    /**
     * Return the string representation.
     * @return Description.
     */
    public String toString() {
        if (icon == null) {
            return getText();
        }
        // With an icon, the text is followed by the icon's own string form.
        return getText() + icon.toString();
    }

    /**
     * Hash, equality and ordering use only the wrapped value, so cells that differ only in colour,
     * font, icon or border are equal.
     */
    public int hashCode() {
        return value.hashCode();
    }

    public boolean equals(final Object obj) {
        if (!(obj instanceof ColoredValue)) {
            return false;
        }
        return value.equals(((ColoredValue) obj).value);
    }

    public int compareTo(final Object obj) {
        // Both wrapped values must be comparable with each other. Anything that is not a
        // ColoredValue compares as equal, giving 0.
        if (obj instanceof ColoredValue) {
            return value.compareTo(((ColoredValue) obj).value);
        } else {
            return 0;
        }
    }

    /**
     * The class is Cloneable, so super.clone returns a shallow copy that shares the wrapped value,
     * colours, font, icon and border; the null return is not reached.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // ignore
        }
        return null;
    }

    /**
     * Getter.
     * @return Border.
     */
    public final Border getBorder() {
        return border;
    }

    /**
     * Setter.
     * @param border Border.
     */
    public final void setBorder(final Border border) {
        this.border = border;
    }

	/**
	 * Getter.
	 * @return Indicates if this value is selectable.
	 */
	public final boolean isSelectable() {
		return selectable;
	}

	/**
	 * Setter.
	 * @param selectable Indicates if this value is selectable.
	 */
	public final void setSelectable(final boolean selectable) {
		this.selectable = selectable;
	}
}
