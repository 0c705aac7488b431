/*
 * Removes the node selected in the primary tree from the favourites when the Delete key is
 * released.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TreeDeleteKeyListener extends KeyAdapter {
	private TreeContext frame;
    TreeDeleteKeyListener(final TreeContext frame) {
		this.frame=frame;
	}
    @Override
    public final void keyReleased(final KeyEvent e) {
        // Only the Delete key acts, and it always uses the primary tree's selection, whichever
        // component the listener is attached to.
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            // Get the currently selected node
        	frame.removeFavourite((ContractTreeNode) frame.primaryTree
                    .getLastSelectedPathComponent());
        }
    }
}
