/*
 * Lets a JDateChooser act as the cell editor: setValue loads a date into the shared chooser,
 * getValue reads the chooser's current date back, and drag events never select the cell.
 */
package app.ui;

import com.toedter.calendar.JDateChooser;

import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.EventObject;

/**
 * JDateChooser delegate class
 * 
 * @see ComponentCellEditor
 */
final class DateChooserEditorDelegate extends EditorDelegate {
	private JDateChooser chooser;

	DateChooserEditorDelegate(ComponentCellEditor cellEditor, JDateChooser chooser) {
		super(cellEditor);
		this.chooser = chooser;
	}

	@Override
	public final void setValue(Object value) {
		super.setValue(value);
		// A chooser passed as the cell value lends its date; any other type, or null, leaves the
		// chooser's date unchanged.
		if (value instanceof JDateChooser) {
			chooser.setDate(((JDateChooser) value).getDate());
		} else if (value instanceof Date) {
			chooser.setDate((Date) value);
		}
	}

	@Override
	public final Object getValue() {
		Date current = chooser.getDate();
		// A cleared chooser reports null.
		return current;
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
