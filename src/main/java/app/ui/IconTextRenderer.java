package app.ui;

import javax.swing.SwingConstants;

/**
 * A left-aligned cell renderer showing an icon and text.
 */
public final class IconTextRenderer extends CellRenderer {

	private static final long serialVersionUID = -7168907367298950551L;

	// the alignment argument is not used; cells are always left aligned
	public IconTextRenderer(int alignment) {
		super.setHorizontalAlignment(SwingConstants.LEFT);
	}

	@Override
	protected final void configure(Object value) {
		if (value instanceof CellValue) {
			CellValue cellValue = (CellValue) value;
			super.setIcon(cellValue.getIcon());
			super.setText(cellValue.getText());
			// CellValue supplies its own text position; plain values always put text left of the
			// icon.
			super.setHorizontalTextPosition(cellValue.getTextPosition());
		} else {// custom value e.g. java.lang.String
			super.setIcon(null);
			// Null shows as empty text.
			super.setText(value == null ? "" : value.toString());
			super.setHorizontalTextPosition(SwingConstants.LEFT);
		}
	}
}
