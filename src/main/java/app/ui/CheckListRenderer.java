/*
 * Reuses one checkbox for every cell. The checked state comes from the CheckItem, and the font and
 * colors come from the list, so the list's own selection highlight is not shown.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JList;

final class CheckListRenderer extends javax.swing.JCheckBox implements javax.swing.ListCellRenderer {

	private static final long serialVersionUID = 1L;

	public final Component getListCellRendererComponent(JList list, Object value, 
	int index, boolean isSelected, boolean cellHasFocus) {
	
		setEnabled(list.isEnabled());
		setSelected(((CheckItem) value).isSelected());
		setFont(list.getFont());
		setBackground(list.getBackground());
		setForeground(list.getForeground());
		setText(value.toString());
		
		return this;
	
	}

} // CheckListRenderer
