/*
 * Makes the editing JSpinner copy the font, model and editor of the JSpinner given as the cell
 * value, so one spinner component edits each cell's own model.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JSpinner;

/**
 * JSpinner delegate class.
 * 
 * @see ComponentCellEditor
 */
final class SpinnerEditorDelegate extends EditorDelegate {

	private JSpinner spinner;

	SpinnerEditorDelegate(ComponentCellEditor cellEditor, JSpinner spinner) {
		super(cellEditor);
		this.spinner = spinner;
	}

	@Override
	public final void setValue(Object value) {
		super.setValue(value);
		// The cell value must be a JSpinner; any other value, including null, throws here after it
		// has already been stored.
		spinner.setFont(((JSpinner) value).getFont());
		spinner.setModel(((JSpinner) value).getModel());
		spinner.setEditor(((JSpinner) value).getEditor());
	}

	@Override
	public final Object getValue() {
		return super.getValue();
	}

	// Mouse drag events do not select the cell
	@Override
	public final boolean shouldSelect(EventObject anEvent) {
		boolean s = true;
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			s = e.getID() != MouseEvent.MOUSE_DRAGGED;
		}
		return s;
	}
}
