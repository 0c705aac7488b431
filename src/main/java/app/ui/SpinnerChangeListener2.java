package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Commits changes made while the mouse is pressed and stops editing otherwise.
 */
final class SpinnerChangeListener2 implements ChangeListener {

	private ComponentCellEditor cellEditor;

	SpinnerChangeListener2(ComponentCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// A pressed flag means the change came from a spinner button; the cast assumes the editor
		// is a SpinnerCellEditor.
		if (cellEditor.delegate.pressed) {// mouse
			((SpinnerCellEditor) cellEditor).commit();
		} else {// keyboard
			cellEditor.fireEditingStopped();
		}
	}
}
