/*
 * Edits a Font cell through a label. A mouse press opens JFontChooser's dialog starting at the
 * current font, and stopping the edit gives the table the chosen font, or the old one.
 */
package app.ui;

import com.l2fprod.common.swing.JFontChooser;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FontCellEditor extends javax.swing.AbstractCellEditor implements MouseListener, TableCellEditor
{
	private JLabel label;

	private Font font;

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

	public FontCellEditor()
	{
		label = new JLabel();
		label.addMouseListener(this);
		new JFontChooser();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
	        int row, int column)
	{
		// The value must be a Font, or null, in which case mousePressed throws.
		font = (Font) value;
		return label;
	}

	public void mouseClicked(MouseEvent e) { }

	public void mouseEntered(MouseEvent e) { }

	public void mouseExited(MouseEvent e) { }

	public void mousePressed(MouseEvent e)
	{
		// The style is the raw int bit mask, so Dialog bold 12pt shows as "Dialog,1,12".
		label.setText(font.getFamily() + "," + font.getStyle() + "," + font.getSize());
		Font newfont;
		// A null result keeps the previous font.
		if((newfont = JFontChooser.showDialog(null, "Choose font", font))!=null)
			font=newfont;
		fireEditingStopped();
	}

	public void mouseReleased(MouseEvent e) { }

	@Override
	public Object getCellEditorValue()
	{
		return font;
	}
}
