/*
 * JTable that, when a typed key other than F2 starts a cell edit, clears the editor's text so the
 * keystroke replaces the old value. processKeyBinding raises a flag around the superclass key
 * handling, and prepareEditor, which runs inside that handling, reads the flag.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public final class AllocationTable extends JTable {

	private static final long serialVersionUID = 1L;

	private boolean editingFromKey = false;

	public AllocationTable() {
		super();
	}

	public AllocationTable(TableModel model) {
		super(model);
	}

	/**
	 * If we are triggering the edit from a key press, we will need to change how
	 * to set the default value
	 */
	@Override
	public final Component prepareEditor(TableCellEditor editor, int row, int column) {
		Component comp = super.prepareEditor(editor, row, column);
		if (editingFromKey) {
			((JTextField) comp).setText("");
		}
		return comp;
	}

	@Override
	protected final boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		if (!"F2".equals(KeyEvent.getKeyText(e.getKeyCode()))) {
			editingFromKey = true;
		}
		boolean result = super.processKeyBinding(ks, e, condition, pressed);
		// Reset right after the call so that edits started later by mouse or from code keep the
		// cell's current text.
		editingFromKey = false;
		return result;
	}
}
