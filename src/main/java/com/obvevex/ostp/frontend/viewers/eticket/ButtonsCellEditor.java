/*
 * Makes the acknowledge/cancel cell editable by showing the same button panel as the renderer, so
 * its buttons can be clicked. The constructor wires the buttons to AckListener, CancelListener and
 * EditorMouseListener, and the panel itself to StopEditingListener. Each action listener reads the
 * edited row, calls fireEditingStopped, then acts on the order. CellEditorListeners live in the
 * panel's inherited listenerList, and the editor returns no real value.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.IteratingDisplay;
import app.ui.TradeDisplayBase;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public final class ButtonsCellEditor extends AckCxlPanel implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	/**
	 * Created on the first notification and then reused for every later stop or cancel event; it
	 * is transient, so it is not serialized.
	 */
	private transient ChangeEvent changeEvent = null;

	public ButtonsCellEditor(JTable table) {
		EditorMouseListener mouseListener = new EditorMouseListener(this, table);
		ackButton.addMouseListener(mouseListener);
		cxlButton.addMouseListener(mouseListener);

		ackButton.addActionListener(new AckListener(this, table));
		cxlButton.addActionListener(new CancelListener(this, table));
		// A press on the panel outside the buttons ends editing.
		addMouseListener(new StopEditingListener(this));
	}

	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Same as the renderer, except that a non-null cell always gets the selection background,
		// whatever isSelected says.
		if (value == null) {
			setBackground(table.getBackground());
			updateButtons(null);
		} else {
			TradeDisplayBase display = (TradeDisplayBase) value;
			if (display instanceof IteratingDisplay) {
				IteratingDisplay iteratingDisplay = (IteratingDisplay) display;
				updateButtons(iteratingDisplay.getTrade());
			}
			setBackground(table.getSelectionBackground());
		}

		return this;
	}

	@Override
	public final Object getCellEditorValue() {
		// When editing stops, JTable passes this value to the model's setValueAt; what the model
		// does with it decides whether the cell changes.
		return "";
	}

	@Override
	public final boolean isCellEditable(EventObject anEvent) {
		// Any event starts editing, so a single click reaches the buttons.
		return true;
	}

	@Override
	public final boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	@Override
	public final boolean stopCellEditing() {
		// Always succeeds, since there is no input to validate.
		fireEditingStopped();
		return true;
	}

	@Override
	public final void cancelCellEditing() {
		// Walks listenerList from the end in (class, listener) pairs, as fireEditingStopped does,
		// sending editingCanceled only to CellEditorListeners.
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
			}
		}
	}

	@Override
	public final void addCellEditorListener(CellEditorListener l) {
		// The class key keeps these apart from other listeners stored in the panel's inherited
		// listenerList.
		listenerList.add(CellEditorListener.class, l);
	}

	@Override
	public final void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
	}

	/**
	 * Notify all listeners that have registered interest for notification on
	 * this event type.
	 * 
	 * @see EventListenerList
	 */
	protected final void fireEditingStopped() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// Entries alternate between class and listener, so i steps by two and i + 1 holds the
			// listener.
			if (listeners[i] == CellEditorListener.class) {
				// Lazily create the event:
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
			}
		}
	}
}
