package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A EditorDelegate to setup the JComboBox as a CellEditor.
 * 
 * @see ComponentCellEditor
 */
final class ComboBoxEditorDelegate extends EditorDelegate {
	private JComboBox comboBox;
	private ComponentCellEditor cellEditor;

	ComboBoxEditorDelegate(ComponentCellEditor cellEditor, JComboBox comboBox) {
		super(cellEditor);
		this.cellEditor = cellEditor;
		this.comboBox = comboBox;
	}

	/**
	 * Sets the value; a given combo box or combo box model supplies the model of
	 * the editing combo box.
	 */
	@Override
	public final void setValue(Object value) {
		// The raw value is stored first; getValue returns it, not the combo box selection.
		super.setValue(value);
		if (value instanceof JComboBox) {
			// Sharing the given combo box's model makes the editor show its items and selection.
			comboBox.setModel(((JComboBox) value).getModel());
		} else if (value instanceof ComboBoxModel) {
			comboBox.setModel((ComboBoxModel) value);
		}
	}

	@Override
	public final Object getValue() {
		return super.getValue();
	}

	/**
	 * Returns false for mouse drag events, true otherwise.
	 * 
	 * @param anEvent the event the editor should use to consider whether the cell
	 *                may be selected
	 */
	@Override
	public final boolean shouldSelect(EventObject anEvent) {
		boolean s = true;
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			s = e.getID() != MouseEvent.MOUSE_DRAGGED;
		}
		return s;
	}

	@Override
	public final boolean stopEditing() {
		// An editable combo box may hold typed text not yet in the model; the action event pushes
		// it in before stopping.
		if (comboBox.isEditable()) {
			// Commit edited value.
			comboBox.actionPerformed(new ActionEvent(cellEditor, 0, ""));
		}
		return super.stopEditing();
	}
}
