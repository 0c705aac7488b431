package app.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an instrument of the LME instrument combo by its icon and description, with its code as
 * tool tip. List rows are looked up by index in the icons the combo was built from; the combo's own
 * display (index -1) shows the selected value.
 */
final class ItemCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	private final InstrumentIcon[] icons;

	ItemCellRenderer(final InstrumentIcon[] icons) {
		this.icons = icons;
	}

	@Override
	public final Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		// The superclass call sets the selection and focus colours and the border. The icon and
		// text are then replaced below.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// An index outside icons, such as the combo's own display at -1, falls back to the value.
		// The list rows must stay in the same order as icons.
		final Object item = (index >= 0 && index < icons.length) ? icons[index] : value;
		// A value that is not an InstrumentIcon keeps the text the superclass set.
		if (item instanceof InstrumentIcon) {
			final InstrumentIcon instrument = (InstrumentIcon) item;
			setIcon(instrument.getIcon());
			setText(instrument.getDescription());
			setToolTipText(instrument.getName());
		}
		return this;
	}
}
