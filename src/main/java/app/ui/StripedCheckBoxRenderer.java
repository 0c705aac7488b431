/*
 * Renders Boolean table cells as a centered check box that takes its stripe colors from an inner
 * StripedCellRenderer. The inner renderer is never displayed; it only supplies foregroundAt and
 * backgroundAt for the row and column. Every color getter and setter here passes through to it, so
 * changing a color changes the next painted stripe.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * A check box renderer with striping presets.
 */
public final class StripedCheckBoxRenderer extends JCheckBox implements StripeColors, UIResource, TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final StripedCellRenderer stripeRenderer;

	/**
	 * One border instance shared by all these renderers, used for every cell without focus.
	 */
	private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

	public StripedCheckBoxRenderer(Color firstColor, Color secondColor, Color thirdColor, Color fourthColor) {
		super();
		super.setHorizontalAlignment(JCheckBox.CENTER);
		super.setBorderPainted(true);
		stripeRenderer = new StripedCellRenderer(firstColor, secondColor, thirdColor, fourthColor);
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Selection colors win over stripes; in the default odd-even mode, row 3 gets the first
		// and second colors, while row 0 or 2 gets the third and fourth.
		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			super.setForeground(stripeRenderer.foregroundAt(row, column));
			super.setBackground(stripeRenderer.backgroundAt(row, column));
		}
		// A null value shows unchecked; any non-Boolean value throws a ClassCastException.
		setSelected((value != null && ((Boolean) value).booleanValue()));
		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			setBorder(emptyBorder);
		}
		return this;
	}

	@Override
	public final Color getFourthColor() {
		return stripeRenderer.getFourthColor();
	}

	@Override
	public final Color getThirdColor() {
		return stripeRenderer.getThirdColor();
	}

	@Override
	public final Color getSecondColor() {
		return stripeRenderer.getSecondColor();
	}

	@Override
	public final Color getFirstColor() {
		return stripeRenderer.getFirstColor();
	}

	@Override
	public final void setFourthColor(Color color) {
		stripeRenderer.setFourthColor(color);
	}

	@Override
	public final void setThirdColor(Color color) {
		stripeRenderer.setThirdColor(color);
	}

	@Override
	public final void setFirstColor(Color color) {
		stripeRenderer.setFirstColor(color);
	}

	@Override
	public final void setSecondColor(Color color) {
		stripeRenderer.setSecondColor(color);
	}
}
