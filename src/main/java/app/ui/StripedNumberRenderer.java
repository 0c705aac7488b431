/*
 * A striped renderer that shows cell values as text through the default-locale NumberFormat, with
 * null shown as an empty string.
 */
package app.ui;

import java.awt.Color;
import java.text.NumberFormat;

/**
 * A striped cell renderer that formats values as numbers.
 */
public final class StripedNumberRenderer extends StripedCellRenderer {

	private static final long serialVersionUID = 1L;

	private NumberFormat numberFormat;

	public StripedNumberRenderer(Color firstColor, Color secondColor, Color thirdColor, Color fourthColor) {
		super(firstColor, secondColor, thirdColor, fourthColor);
	}

	@Override
	public final void setValue(Object value) {
		// The format is created on first use and then reused for every later cell.
		if (numberFormat == null) {
			numberFormat = NumberFormat.getInstance();
		}
		setText((value == null) ? "" : numberFormat.format(value));
	}

}
