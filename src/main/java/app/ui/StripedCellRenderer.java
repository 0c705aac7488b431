package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draw the cell by the color provided.
 */
public class StripedCellRenderer extends DefaultTableCellRenderer implements StripeColors {

	private static final long serialVersionUID = 1L;

	private Color firstColor, secondColor, thirdColor, fourthColor;

	private int mode;
	/**
	 * Never changed in this class, so GROUP mode always uses the first and second colors.
	 */
	private boolean checked = false;
	private boolean customPaint;

	/**
	 * Striped cell renderer using the odd-even mode.
	 */
	public StripedCellRenderer(Color firstColor, Color secondColor, Color thirdColor, Color fourthColor) {
		this(StripeMode.ODD_EVEN, firstColor, secondColor, thirdColor, fourthColor, false);
	}

	/**
	 * Striped cell renderer rendering cells based on different mode
	 */
	private StripedCellRenderer(int mode, Color firstColor, Color secondColor, Color thirdColor, Color fourthColor,
			boolean handledaPaint) {
		super();
		this.mode = mode;
		this.firstColor = firstColor;
		this.secondColor = secondColor;
		this.thirdColor = thirdColor;
		this.fourthColor = fourthColor;
		// The last argument is ignored and customPaint is always false, so the custom paint branch
		// is never taken.
		this.customPaint = false;
	}

	/**
	 * Renders the cell with its own colors or the stripe colors.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The superclass call sets default colors, font and text first; the branches below
		// override them.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof ColoredValue) {
			if (customPaint) {
				ColoredValue cv = (ColoredValue) value;
				Color foreground, background;
				// The foreground takes the value's background color.
				foreground = cv.getBackground();
				background = backgroundAt(row, column);
				if (isSelected) {
					super.setForeground(table.getSelectionForeground());
					super.setBackground(table.getSelectionBackground());
				} else {
					super.setForeground(foreground);
					super.setBackground(background);
				}
				super.setFont(cv.getFont());
				super.setText(cv.getText());
				super.setHorizontalTextPosition(cv.getTextPosition());
				super.setHorizontalAlignment(cv.getAlignment());
				super.setIcon(cv.getIcon());
				super.setOpaque(true);
			} else {
				renderCell((ColoredValue) value, table, isSelected);
			}
		} else {
			// Selected plain cells keep the selection colors set by the superclass.
			if (!isSelected) {
				super.setForeground(this.foregroundAt(row, column));
				super.setBackground(this.backgroundAt(row, column));
			}
		}
		return this;
	}

	public final Color foregroundAt(int row, int column) {
		Color color = null;
		switch (mode) {
			case StripeMode.CHECK: {
				// For row and column, "!= 0 && % 2 != 0" is true just for odd indices. Odd row
				// with even column, or even row with odd column, gets the first color; the other
				// pairs get the third.
				if (row != 0 && row % 2 != 0) {
					color = !(column != 0 && column % 2 != 0) ? firstColor : thirdColor;
				} else {
					color = !(column != 0 && column % 2 != 0) ? thirdColor : firstColor;
				}
				break;
			}
			case StripeMode.GROUP: {
				color = !checked ? firstColor : thirdColor;
				break;
			}
			default: {
				// Any mode other than CHECK and GROUP stripes by row: odd rows first color, even
				// rows including row 0 third.
				if (row != 0 && row % 2 != 0) {
					color = firstColor;
				} else {
					color = thirdColor;
				}
				break;
			}
		}
		return color;
	}

	public final Color backgroundAt(int row, int column) {
		Color color = null;
		switch (mode) {
			case StripeMode.CHECK: {
				// Follows foregroundAt, with second color where it uses first and fourth where it
				// uses third.
				if (row != 0 && row % 2 != 0) {
					color = !(column != 0 && column % 2 != 0) ? secondColor : fourthColor;
				} else {
					color = !(column != 0 && column % 2 != 0) ? fourthColor : secondColor;
				}
				break;
			}
			case StripeMode.GROUP: {
				color = !checked ? secondColor : fourthColor;
				break;
			}
			default: {
				if (row != 0 && row % 2 != 0) {
					color = secondColor;
				} else {
					color = fourthColor;
				}
				break;
			}
		}
		return color;
	}

	/**
	 * @return the first stripe color
	 */
	public final Color getFirstColor() {
		return firstColor;
	}

	/**
	 * @param firstColor the color to set as first stripe color
	 */
	public final void setFirstColor(Color firstColor) {
		this.firstColor = firstColor;
	}

	/**
	 * @return the second stripe color
	 */
	public final Color getSecondColor() {
		return secondColor;
	}

	/**
	 * @param secondColor the color to set as second stripe color
	 */
	public final void setSecondColor(Color secondColor) {
		this.secondColor = secondColor;
	}

	/**
	 * @return the third stripe color
	 */
	public final Color getThirdColor() {
		return thirdColor;
	}

	/**
	 * @param thirdColor the color to set as third stripe color
	 */
	public final void setThirdColor(Color thirdColor) {
		this.thirdColor = thirdColor;
	}

	/**
	 * @return the fourth stripe color
	 */
	public final Color getFourthColor() {
		return fourthColor;
	}

	/**
	 * @param fourthColor the color to set as fourth stripe color
	 */
	public final void setFourthColor(Color fourthColor) {
		this.fourthColor = fourthColor;
	}

	protected final void renderCell(ColoredValue cv, JTable table, boolean isSelected) {
		super.setForeground(isSelected ? table.getSelectionForeground() : cv.getForeground());
		super.setBackground(isSelected ? table.getSelectionBackground() : cv.getBackground());
		super.setFont(cv.getFont());
		super.setText(cv.getText());
		super.setHorizontalTextPosition(cv.getTextPosition());
		super.setHorizontalAlignment(cv.getAlignment());
		super.setIcon(cv.getIcon());
		super.setOpaque(true);
	}
}
