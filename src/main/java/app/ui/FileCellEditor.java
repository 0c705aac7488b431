/*
 * Edits a File cell through a label. A mouse press opens a JFileChooser at the current file, and
 * stopping the edit returns the chosen file, or the old one, to the table.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.EventObject;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FileCellEditor extends javax.swing.AbstractCellEditor implements MouseListener, TableCellEditor
{
	private JLabel label;
	private File file;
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

	public FileCellEditor()
	{
		label = new JLabel();
		label.addMouseListener(this);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
	        int row, int column)
	{
		// The value must be a File; it is kept for mousePressed to read.
		file = (File)value;
		return label;
	}

	public void mouseClicked(MouseEvent e) { }

	public void mouseEntered(MouseEvent e) { }

	public void mouseExited(MouseEvent e) { }

	public void mousePressed(MouseEvent e)
	{
		// The file must not be null here, or getAbsolutePath throws. The dialog is modal with no
		// parent window.
		label.setText(file.getAbsolutePath());
		JFileChooser fileChooser = new JFileChooser(file);
		fileChooser.showOpenDialog(null);
		File tmp;
		// A null selection keeps the previous file.
		if((tmp=fileChooser.getSelectedFile())!=null)
			file=tmp;
		// Stopping the edit makes the table read the file through getCellEditorValue.
		fireEditingStopped();
	}

	public void mouseReleased(MouseEvent e) { }

	@Override
	public Object getCellEditorValue()
	{
		return file;
	}
}
