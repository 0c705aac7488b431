/*
 * Commits the frame's selection on a double click with the left mouse button; other clicks are
 * ignored.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class TableDoubleClickListener extends MouseAdapter {
	private TreeContext frame;
	TableDoubleClickListener(final ContractListPanel2 panel, final TreeContext frame) {
		this.frame=frame;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {

		if (SwingUtilities.isLeftMouseButton(e)) {
			// Only a click count of exactly 2 commits, so a triple click does not commit a second
			// time.
			if (e.getClickCount() == 2) {
				frame.commitSelection();
			}

		}
	}


}
