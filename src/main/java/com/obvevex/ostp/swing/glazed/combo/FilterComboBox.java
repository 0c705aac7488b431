package com.obvevex.ostp.swing.glazed.combo;

import javax.swing.JComboBox;

/**
 * The combo box face of a filterable column header: it shows the column name, and the header
 * opens its own filter popup (see app.ui.ColumnFilterEditor). An empty one serves as a spacer of
 * the size of a combo box.
 */
public class FilterComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	/**
	 * The empty form, used as a spacer.
	 */
	public FilterComboBox() {
		super();
	}

	public FilterComboBox(Object[] items) {
		super(items);
	}
}
