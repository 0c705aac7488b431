/*
 * Edits a DirectoryFile cell through a label. A mouse press opens a JDirectoryChooser dialog, and
 * stopping the edit hands the possibly new directory back to the table.
 */
package app.ui;

import com.l2fprod.common.swing.JDirectoryChooser;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DirectoryCellEditor extends javax.swing.AbstractCellEditor implements MouseListener, TableCellEditor
{
	private JLabel label;
	private DirectoryFile directory;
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

	public DirectoryCellEditor()
	{
		label = new JLabel();
		label.addMouseListener(this);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
	        int row, int column)
	{
		// The value must be a DirectoryFile; it is stored for mousePressed to read later.
		directory = (DirectoryFile)value;
		return label;
	}

	public void mouseClicked(MouseEvent e) { }

	public void mouseEntered(MouseEvent e) { }

	public void mouseExited(MouseEvent e) { }

	public void mousePressed(MouseEvent e)
	{
		// The directory must not be null here, or getAbsolutePath throws. The chooser opens at the
		// current directory and has no parent window.
		label.setText(directory.getAbsolutePath());
		JDirectoryChooser fileChooser = new JDirectoryChooser(directory);
		fileChooser.showOpenDialog(null);
		File selected = fileChooser.getSelectedFile();
		// A null selection keeps the old directory; otherwise a new DirectoryFile is built from
		// the chosen path.
		if (selected != null)
			directory = new DirectoryFile(selected.getAbsolutePath());
		// Stopping the edit makes the table read the directory through getCellEditorValue.
		stopCellEditing();
	}

	public void mouseReleased(MouseEvent e) { }

	@Override
	public Object getCellEditorValue()
	{
		return directory;
	}
}
