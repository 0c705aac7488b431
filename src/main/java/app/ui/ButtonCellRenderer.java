package app.ui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for button cells.
 *
 */
public class ButtonCellRenderer implements UIResource, TableCellRenderer {

	/**
	 * Border used when the cell has no focus.
	 */
	private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	/**
	 * Renders the button held as cell value.
	 * @param table the table.
	 * @param object the button.
	 * @param isSelected true if the cell is selected.
	 * @param hasFocus true if the cell has focus.
	 * @param row row index.
	 * @param column column index.
	 * @return the button.
	 */
	public Component getTableCellRendererComponent(final JTable table, final Object object, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		// The cell value is itself the rendered component and must be an AbstractButton. Border,
		// font and background changes stay on that object after painting.
		JComponent myButton = (AbstractButton) object;
		if (hasFocus) {
			myButton.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			myButton.setBorder(noFocusBorder);
		}

		//
		//  Class specific formatting
		//
		myButton.setFont(table.getFont());
		// For check boxes the table must be a BaseEventTable to supply the alignment; other
		// buttons keep their own background.
		if (myButton instanceof JCheckBox) {
			((JCheckBox) myButton).setHorizontalAlignment(((BaseEventTable) table).getCheckAlignment());
			if (isSelected) {
				myButton.setBackground(table.getSelectionBackground());
			} else {
				myButton.setBackground(table.getBackground());
			}
		}

		return myButton;
	}
}
