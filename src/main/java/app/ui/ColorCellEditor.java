/*
 * Edits a Color cell through a label that shows the colour and a modal JColorChooser dialog. When
 * editing starts, the table's value is stored in the color field and the label is painted with it.
 * A mouse press on the label opens the dialog. The dialog's OK button calls back into
 * actionPerformed, which takes the chosen colour. After the dialog closes, the editor stops
 * editing so the table reads color through getCellEditorValue.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

public class ColorCellEditor extends javax.swing.AbstractCellEditor implements ActionListener, MouseListener, TableCellEditor
{
	/**
	 * The colour being edited. It is set from the cell when editing starts and replaced only when
	 * OK is pressed in the dialog.
	 */
	private Color color;
	private JButton button;
	private JLabel label;
	private JColorChooser colorChooser;
	private JDialog dialog;
	private Border unselectedBorder = null;
	private Border selectedBorder = null;

	/**
	 * A mouse click starts editing only on a double click. Keyboard and programmatic edit requests
	 * always start editing.
	 */
	public boolean isCellEditable(EventObject event)
	{
		if (event instanceof java.awt.event.MouseEvent)
			if(((MouseEvent) event).getClickCount() >= 2)
				return true;
			else
				return false;
		else
			return true;
	}

	public ColorCellEditor()
	{
		button = new JButton();

		label = new JLabel();
		label.setOpaque(true);
		label.addMouseListener(this);

		colorChooser = new JColorChooser();
		// The dialog is modal and this editor is its OK listener. No cancel listener is given, so
		// Cancel leaves color unchanged.
		dialog = JColorChooser.createDialog(button, "Pick a Color", true, colorChooser,
		                                    this, null);
	}

	/**
	 * Handles events from the editor button and from the dialog's OK button.
	 */
	public void actionPerformed(ActionEvent e)
	{
		//The user has clicked the cell, so
		//bring up the dialog.

		if ("edit".equals(e.getActionCommand()))
		{
			button.setBackground(color);
			colorChooser.setColor(color);
			dialog.setVisible(true);

			//Make the renderer reflect the selection later.
			fireEditingStopped();
		}
		else
		{ //User pressed dialog's "OK" button.
			// This runs while the modal dialog is still open, so color is already updated when
			// setVisible returns in the code that opened it.
			color = colorChooser.getColor();
		}
	}

	public Object getCellEditorValue()
	{
		return color;
	}

	//Implement the one method defined by TableCellEditor.
	public Component getTableCellEditorComponent(JTable table,
	        Object value,
	        boolean isSelected,
	        int row,
	        int column)
	{
		// Borders are refreshed only when the table is not a BaseEventTable or reports itself
		// dirty. Otherwise the label keeps whatever border it had last.
		boolean p = true;
		if (table instanceof BaseEventTable)
			p = ((BaseEventTable) table).isDirty();
		// The value must be a Color or null; anything else throws ClassCastException.
		this.color = (Color) value;
		label.setBackground(color);
		if(p)
		{
			if(isSelected)
			{
				if(selectedBorder == null)
					selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
				label.setBorder(selectedBorder);
			}
			else
			{
				if(unselectedBorder == null)
					unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
				label.setBorder(unselectedBorder);
			}
		}
		return label;
	}

	public void mouseClicked(MouseEvent event) { }

	public void mouseEntered(MouseEvent event) { }

	public void mouseExited(MouseEvent event) { }

	/**
	 * Opens the modal dialog starting from the current colour. When it closes, color holds either
	 * the OK choice or the old value, and stopping the edit makes the table read it.
	 */
	public void mousePressed(MouseEvent event)
	{
		label.setBackground(color);
		colorChooser.setColor(color);
		dialog.setVisible(true);
		fireEditingStopped();
	}

	public void mouseReleased(MouseEvent event) { }
}
