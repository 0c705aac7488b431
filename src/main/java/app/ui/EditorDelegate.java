package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * EditorDelegate class.
 * 
 * @see ComponentCellEditor
 */
public class EditorDelegate implements ActionListener, ItemListener {
	/**
	 * Set by spinner button presses; read by the spinner change listener.
	 */
	protected boolean pressed;
	private ComponentCellEditor cellEditor;
	private Object value;

	protected EditorDelegate(ComponentCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}

	/**
	 * Returns the value. This is the value returned by the editor.
	 *
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Sets the value. This is the value contained in the editor.
	 *
	 * @param value the new value of the editor
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Returns true if <code>anEvent</code> is <b>not</b> a MouseEvent. Otherwise,
	 * it returns true if the necessary number of clicks have occurred, and returns
	 * false otherwise.
	 *
	 * @param anEvent the event
	 * @return true if cell is ready for editing, false otherwise
	 */
	public final boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			// Compares with the editor's clickCountToStart, so a count of 2 needs a double click.
			return e.getClickCount() >= cellEditor.clickCountToStart;
		}
		return true;
	}

	/**
	 * Returns true to indicate that the editing cell may be selected.
	 *
	 * @param anEvent the event
	 * @return true
	 * @see #isCellEditable
	 */
	public boolean shouldSelect(EventObject anEvent) {
		return true;
	}

	/**
	 * Stops editing and returns true to indicate that editing has stopped. This
	 * method calls <code>fireEditingStopped</code>.
	 *
	 * @return true
	 */
	public boolean stopEditing() {
		// Always reports success; subclasses may commit pending input before calling this.
		cellEditor.fireEditingStopped();
		return true;
	}

	/**
	 * Cancels editing. This method calls <code>fireEditingCanceled</code>.
	 */
	public final void cancelEditing() {
		cellEditor.fireEditingCanceled();
	}

	// Implementing ActionListener interface.
	/**
	 * Invokes <code>stopCellEditing</code> when the component bound to this editor
	 * posts an action event.
	 * 
	 * @param e the <code>ActionEvent</code> fired by the components that use this
	 *          editor
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Routes through the editor, so a subclass override of stopCellEditing still applies.
		cellEditor.stopCellEditing();
	}

	// Implementing ItemListener interface.
	/**
	 * Invokes <code>stopCellEditing</code> when the component bound to this editor
	 * posts an item event.
	 * 
	 * @param e the <code>ItemEvent</code> fired by the components that use this
	 *          editor
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		cellEditor.stopCellEditing();
	}
}
