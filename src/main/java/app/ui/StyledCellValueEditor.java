package app.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * The editor for styled cell values.
 */
public class StyledCellValueEditor extends javax.swing.AbstractCellEditor implements TableCellEditor {

	/**
	 * The edit control.
	 */
	private JTextField textField = new JTextField();

	/**
	 * The cell value.
	 */
	private ColoredValue cellValue;

	/**
	 * Default constructor.
	 */
	public StyledCellValueEditor() {
		super();
	}

	/**
	 * Mouse events need a double click to start editing.
	 * @return true if this is editable
	 */
	public boolean isCellEditable(final EventObject obj) {
		// Keyboard and other non-mouse events start editing at once; mouse events need a double
		// click.
		if (!(obj instanceof MouseEvent)) {
			return true;
		}
		if (((MouseEvent) obj).getClickCount() >= 2) {
			return true;
		}
		return false;
	}

	/**
	 * Prepare the component for editing.
	 *
	 *@return the prepared component
	 */
	public Component getTableCellEditorComponent( final JTable table, final Object value, final boolean selected, int row, int column ) {
		// The cell value must be a ColoredValue; the table registers this editor for that class.
		cellValue = (ColoredValue)value;
		textField.setForeground(cellValue.getForeground());
		textField.setBackground(cellValue.getBackground());
		textField.setHorizontalAlignment(cellValue.getAlignment());
		textField.setText(cellValue.getText());
		return textField;
	}

	/**
	 * @return the edited value
	 */
	public Object getCellEditorValue() {
		// The same instance is updated and returned, so its styling is kept, but its value becomes
		// a String whatever type it held before.
		cellValue.setValue(textField.getText());
		return cellValue;
	}

	/**
	 * called when editing stops
	 */
	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}
}
