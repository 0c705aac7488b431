package app.ui;

import java.awt.Font;

import javax.swing.table.TableModel;

/**
 * Sets rows height based on font.
 *
 */
public final class RowHeightTable extends BaseEventTable {

	private static final long serialVersionUID = 1L;

	/**
	 * @see JTable#JTable()
	 */
	public RowHeightTable() {
		super();
	}

	/**
	 * @see JTable#JTable(TableModel)
	 */
	public RowHeightTable(TableModel dm) {
		super(dm, true);
	}

	/**
	 * Would customize row height to font
	 */
	@Override
	public final void setFont(final Font font) {
		super.setFont(font);

		// Row height is 1.75 times the font size, truncated; a 12 point font gives rows 21 pixels
		// high.
		int height = (int) (font.getSize() * 1.75);
		setRowHeight(height);
	}
}
