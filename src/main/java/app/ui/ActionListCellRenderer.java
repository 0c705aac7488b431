/*
 * Renders list cells with the default look, but shows an ActionEntry by its name.
 */
package app.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class ActionListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = -6238600909544191555L;

	@Override
	public final Component getListCellRendererComponent(final JList list,
			final Object value, 
			final int index, 
			final boolean isSelected, 
			final boolean cellHasFocus) {
		Object o = value;
		// Other values, null included, are passed to the default renderer unchanged.
		if (value instanceof ActionEntry) {
			final ActionEntry ce = (ActionEntry)o;
			o = ce.getName();
		}
		return super.getListCellRendererComponent(list, o, index, isSelected,
				cellHasFocus);
	}

}
