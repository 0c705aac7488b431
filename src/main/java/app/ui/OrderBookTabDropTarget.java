package app.ui;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;

/**
 * DropTarget for a tabbed pane that selects the order book tab under the mouse while dragging
 */
final class OrderBookTabDropTarget extends DropTarget {
    private static final long serialVersionUID = 1L;

    private OrderBookPanel3 owner;

    /**
     * Constructor
     * @param owner The object who owns the drop target
     */
    OrderBookTabDropTarget(OrderBookPanel3 owner) {
        super();
        this.owner = owner;
    }
    /*
    (non-Javadoc)
     * @see java.awt.dnd.DropTarget#dragOver(java.awt.dnd.DropTargetDragEvent)
     */
    @Override
    public final synchronized void dragOver(DropTargetDragEvent event) {
		// A disabled pane ignores drags completely.
		if (!owner.tabs.isEnabled()) {
			return;
		}
		int tabIndex = owner.tabs.indexAtLocation(
				event.getLocation().x, event.getLocation().y);
		// Switching only to OrderBookTab components lets a drag be dropped on a tab that was
		// hidden behind another.
		if (tabIndex >= 0 && tabIndex != owner.tabs.getSelectedIndex()) {
			Component cmp = owner.tabs.getComponentAt(tabIndex);
			if (cmp instanceof OrderBookTab) {
				owner.tabs.setSelectedIndex(tabIndex);
			}
		}
	}
}
