package app.ui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A listener to cancel and stop editing processes.
 * 
 * @see ComponentCellEditor
 */
final class ComboPopupListener implements PopupMenuListener {

	private ComponentCellEditor cellEditor;

	ComboPopupListener(ComponentCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}

	@Override
	public final void popupMenuCanceled(PopupMenuEvent e) {
		// A cancelled popup cancels the edit, so the cell keeps its old value.
		cellEditor.fireEditingCanceled();
	}

	@Override
	public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Closing the popup also happens after cancel, so listeners can see a cancel followed by a
		// stop.
		cellEditor.fireEditingStopped();
	}

	@Override
	public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// nothing to do
	}
}
