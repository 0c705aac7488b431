package app.ui;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * A TableCellEditor and TreeCellEditor implementation for combo boxes, spinners,
 * buttons and date choosers.
 * <p>
 * For example to use a <code>JSpinner</code> as a cell editor:
 * 
 * <pre>
 * TableColumn dayColumn = table.getColumnModel().getColumn(index);
 * dayColumn.setCellEditor(new ComponentCellEditor(spinner));
 * </pre>
 */
public class ComponentCellEditor extends javax.swing.AbstractCellEditor implements TableCellEditor, TreeCellEditor {
	protected JComponent editor;
	protected EditorDelegate delegate;
	/**
	 * A mouse event starts editing only once its click count reaches this value; other events
	 * always start editing.
	 */
	protected int clickCountToStart = 1;

	public ComponentCellEditor(JComboBox comboBox) {
		editor = comboBox;
		// The client property marks the combo box as a table cell editor for the look and feel.
		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		// Closing the popup stops editing and cancelling it cancels editing, so a selection made
		// in the popup ends the edit at once.
		comboBox.addPopupMenuListener(new ComboPopupListener(this));
		delegate = new ComboBoxEditorDelegate(this, comboBox);
		// Each combo action goes through the delegate to stopCellEditing.
		comboBox.addActionListener(delegate);
	}

	public ComponentCellEditor(JSpinner spinner) {
		editor = spinner;
		spinner.putClientProperty("JSpinner.isTableCellEditor", Boolean.TRUE);
		delegate = new SpinnerEditorDelegate(this, spinner);
		// Presses and releases on the spinner buttons set and clear the delegate's pressed flag,
		// which the change listener reads.
		spinner.addMouseListener(new SpinnerButtonMouseListener(this));
		// Model changes commit while the mouse is pressed and stop editing otherwise.
		spinner.addChangeListener(new SpinnerChangeListener2(this));
	}

	public ComponentCellEditor(AbstractButton button) {
		editor = button;
		button.putClientProperty("AbstractButton.isTableCellEditor", Boolean.TRUE);
		delegate = new ButtonEditorDelegate(this);
		// A click on the button stops editing through the delegate.
		button.addActionListener(delegate);
	}

	public ComponentCellEditor(JDateChooser dateChooser) {
		editor = dateChooser;
		dateChooser.putClientProperty("JDateChooser.isTableCellEditor", Boolean.TRUE);
		// No listener is registered here, so editing ends only by an outside stop or cancel.
		delegate = new DateChooserEditorDelegate(this, dateChooser);
	}

	/**
	 * Returns the value contained in the editor.
	 * 
	 * @return the value contained in the editor
	 */
	@Override
	public Object getCellEditorValue() {
		return delegate.getValue();
	}

	/**
	 * Returns true if <code>anEvent</code> is <b>not</b> a <code>MouseEvent</code>
	 * . Otherwise, it returns true if the necessary number of clicks have occurred,
	 * and returns false otherwise.
	 * 
	 * @param anEvent the event
	 * @return true if cell is ready for editing, false otherwise
	 * @see #shouldSelectCell
	 */
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return delegate.isCellEditable(anEvent);
	}

	/**
	 * Returns whether the editing cell may be selected.
	 * 
	 * @param anEvent the event
	 * @return true if the cell may be selected
	 * @see #isCellEditable
	 */
	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return delegate.shouldSelect(anEvent);
	}

	/**
	 * Stops editing and returns true to indicate that editing has stopped.
	 * 
	 * @return true
	 */
	@Override
	public boolean stopCellEditing() {
		return delegate.stopEditing();
	}

	/**
	 * Cancels editing.
	 */
	@Override
	public void cancelCellEditing() {
		delegate.cancelEditing();
	}

	// Implementing TreeCellEditor interface.

	/**
	 * Sets the node's text as the initial value for the editor and returns the
	 * editor component.
	 * 
	 * @param tree       the <code>JTree</code> that is asking the editor to edit
	 * @param value      the value of the cell to be edited
	 * @param isSelected true if the cell is to be rendered with highlighting
	 * @param expanded   true if the node is expanded
	 * @param leaf       true if the node is a leaf node
	 * @param row        the row index of the node being edited
	 * @return the component for editing
	 */
	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		// Tree editing hands the delegate the node's text, not the node itself, so delegates that
		// cast to a component type fail on tree use.
		String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
		delegate.setValue(stringValue);
		return editor;
	}

	// Implementing TableCellEditor interface.
	/**
	 * Sets an initial value for the editor and returns the editor component.
	 * 
	 * @param table      the <code>JTable</code> that is asking the editor to edit;
	 *                   can be <code>null</code>
	 * @param value      the value of the cell to be edited; <code>null</code> is a
	 *                   valid value
	 * @param isSelected true if the cell is to be rendered with highlighting
	 * @param row        the row of the cell being edited
	 * @param column     the column of the cell being edited
	 * @return the component for editing
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The cell value is passed as is; each delegate decides whether it is a component or model
		// to copy from.
		delegate.setValue(value);
		return editor;
	}

	/**
	 * Re-declared in this package so that the editor delegates, which are not subclasses, can end
	 * the edit.
	 */
	@Override
	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}

	/**
	 * Re-declared in this package so that the editor delegates can cancel the edit.
	 */
	@Override
	protected void fireEditingCanceled() {
		super.fireEditingCanceled();
	}
}
