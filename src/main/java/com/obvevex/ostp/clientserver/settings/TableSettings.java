/*
 * Holds how a table is shown: its font, its column settings, its per-column filters and four
 * highlight and lowlight colours. The font is stored as name, style and size, and getFont rebuilds
 * a Font from them only when a name is present. Colours are stored as packed RGB ints so the
 * object keeps simple field values, and each colour getter builds a new Color from its int.
 * toString joins font, columns and colours into one line for display or logging.
 */
package com.obvevex.ostp.clientserver.settings;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public class TableSettings extends Settings implements Serializable {
	private static final long serialVersionUID = -6287593194511262491L;

	private String fontName;

	/**
	 * The font fields hold 0 or null unless the four-argument constructor or their setters set
	 * them.
	 */
	private int fontStyle;

	private int fontSize;

	private boolean headerFontSizeLocked;

	private ColumnSettings[] columns;

	private ColumnFilters[] filterSettings;

	/**
	 * Each colour field starts black foreground on white background. Each one stores
	 * Color.getRGB(), so the matching setter throws NullPointerException when given a null colour.
	 */
	private int mLowlightFG = Color.BLACK.getRGB();

	private int mLowlightBG = Color.WHITE.getRGB();

	private int mHighlightFG = Color.BLACK.getRGB();

	private int mHighlightBG = Color.WHITE.getRGB();

	public TableSettings() {
		super();
	}

	public TableSettings(ColumnSettings[] columns) {
		super();
		this.columns = columns;
	}

	public TableSettings(ColumnSettings[] columns, ColumnFilters[] filterSettings) {
		super();
		this.columns = columns;
		this.filterSettings = filterSettings;
	}

	/**
	 * The only constructor that sets the font. The other constructors leave fontName null, so
	 * getFont returns null for them.
	 */
	public TableSettings(String fontName, int fontStyle, int fontSize, ColumnSettings[] columns) {
		super();
		this.fontName = fontName;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
		this.columns = columns;
	}

	public ColumnSettings[] getColumns() {
		return columns;
	}

	public String getFontName() {
		return fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	/**
	 * Returns null when no font name is set. Otherwise it creates a new Font on each call from the
	 * stored name, style and size. For example, name "Dialog", style 1 and size 12 give a bold
	 * 12-point Dialog font.
	 */
	public Font getFont() {
		if (fontName != null) {
			Font theFont = new Font(fontName, fontStyle, fontSize);
			return theFont;
		}

		return null;
	}

	public void setColumns(ColumnSettings[] columns) {
		this.columns = columns;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	@Override
	public String toString() {
		// With no font name, the font section is skipped, so the text begins directly with the
		// comma of the columns or colour section.
		final boolean hasFont = fontName != null;
		StringBuilder sb = new StringBuilder();

		if (hasFont) {
			sb.append(Font.class.getName()).append('[');
			sb.append(fontName).append(':');
			sb.append(fontStyle).append(':');
			sb.append(fontSize).append(':');
			sb.append(headerFontSizeLocked);
			sb.append(']');
		}
		if (columns != null) {
			sb.append(',').append(ColumnSettings.class.getName()).append('[');
			// Adds a comma after every column except the last. For three columns this gives
			// "a,b,c" inside the brackets. Each element's toString is called, so every entry of
			// columns must be non-null.
			for (int i = 0; i < columns.length; i++) {
				sb.append(columns[i].toString());
				if (i < (columns.length - 1)) {
					sb.append(',');
				}
			}
			sb.append(']');
		}
		// Writes the colours in this order whatever their fields' declaration order: highlight
		// foreground, highlight background, lowlight foreground, lowlight background. Filter
		// settings are not included.
		sb.append(',').append("HilightFG=").append(new Color(mHighlightFG).toString());
		sb.append(',').append("HilightBG=").append(new Color(mHighlightBG).toString());
		sb.append(',').append("LolightFG=").append(new Color(mLowlightFG).toString());
		sb.append(',').append("LolightBG=").append(new Color(mLowlightBG).toString());
		return sb.toString();
	}

	public Color getHighlightBG() {
		// new Color(int) builds an opaque colour from the low 24 bits, so any alpha stored by the
		// setter is not carried into the returned Color.
		return new Color(mHighlightBG);
	}

	public void setHighlightBG(Color highlightBG) {
		mHighlightBG = highlightBG.getRGB();
	}

	public Color getHighlightFG() {
		return new Color(mHighlightFG);
	}

	public void setHighlightFG(Color highlightFG) {
		mHighlightFG = highlightFG.getRGB();
	}

	public Color getLowlightBG() {
		return new Color(mLowlightBG);
	}

	public void setLowlightBG(Color lowlightBG) {
		mLowlightBG = lowlightBG.getRGB();
	}

	public Color getLowlightFG() {
		return new Color(mLowlightFG);
	}

	public void setLowlightFG(Color lowlightFG) {
		mLowlightFG = lowlightFG.getRGB();
	}

	public boolean isHeaderFontSizeLocked() {
		return headerFontSizeLocked;
	}

	public void setHeaderFontSizeLocked(boolean headerFontSizeLocked) {
		this.headerFontSizeLocked = headerFontSizeLocked;
	}

	public void setFilterSettings(ColumnFilters[] filterSettings) {
		this.filterSettings = filterSettings;
	}

	public ColumnFilters[] getFilterSettings() {
		return filterSettings;
	}
}
