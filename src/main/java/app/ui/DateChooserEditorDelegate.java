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
	private Date date;
	private JDateChooser chooser;

	DateChooserEditorDelegate(ComponentCellEditor cellEditor, JDateChooser chooser) {
		super(cellEditor);
		this.chooser = chooser;
	}

	@Override
	public final void setValue(Object value) {
		super.setValue(value);
		// The date shown before this value is kept as a fallback.
		date = chooser.getDate();
		if (value instanceof JDateChooser) {
			chooser.setDate(((JDateChooser) value).getDate());
		} else if (value instanceof Date) {
			chooser.setDate((Date) value);
		}
		// With no prior date, the newly set one becomes the fallback.
		if (date == null) {
			date = chooser.getDate();
		}
	}

	@Override
	public final Object getValue() {
		Date current = chooser.getDate();
		// A cleared chooser reports the fallback date instead of null.
		return current == null ? this.date : current;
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
