/*
 * Records mouse presses on a spinner editor in the delegate's pressed flag, which
 * SpinnerChangeListener2 reads to tell mouse changes from keyboard ones, and ends the edit on a
 * release over a spinner arrow button.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JSpinner;

/**
 * A listener for Spinner buttons.
 * 
 * @see ComponentCellEditor
 */
final class SpinnerButtonMouseListener extends MouseAdapter {

	private ComponentCellEditor cellEditor;

	SpinnerButtonMouseListener(ComponentCellEditor cellEditor) {
		super();
		this.cellEditor = cellEditor;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		cellEditor.delegate.pressed = true;
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (!(e.getSource() instanceof JSpinner)) {
			return;
		}
		JSpinner spinner = (JSpinner) e.getSource();
		// A release that is not over a button leaves pressed true.
		if (spinner.getComponentAt(e.getPoint()) instanceof JButton) {
			cellEditor.delegate.pressed = false;
			cellEditor.fireEditingStopped();
		}
	}
}
