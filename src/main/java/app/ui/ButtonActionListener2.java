/*
 * Ends the table or tree edit when the button that ButtonEditorDelegate installed as the editor
 * fires an action.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener2 implements ActionListener {
	private ButtonEditorDelegate delegate;

	ButtonActionListener2(ButtonEditorDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		delegate.cellEditor2.fireEditingStopped();
	}
};
