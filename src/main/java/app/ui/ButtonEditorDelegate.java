package app.ui;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractButton;

/**
 * Button delegate class.
 * 
 * @see ComponentCellEditor
 */
final class ButtonEditorDelegate extends EditorDelegate {
	final ComponentCellEditor cellEditor2;

	ButtonEditorDelegate(ComponentCellEditor cellEditor) {
		super(cellEditor);
		cellEditor2 = cellEditor;
	}

	/**
	 * Copies the given button's text to the current editor, then makes the given
	 * button the editor and stops editing when it is pressed.
	 */
	@Override
	public final void setValue(Object value) {
		((AbstractButton) cellEditor2.editor).setText(((AbstractButton) value).getText());
		super.setValue(value);
		cellEditor2.editor = (AbstractButton) value;
		((AbstractButton) cellEditor2.editor).addActionListener(new ButtonActionListener2(this));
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
}
