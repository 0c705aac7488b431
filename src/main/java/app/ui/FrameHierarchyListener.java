/*
 * Waits until the ticket panel sits under a JFrame. On the first parent change that yields one, it
 * stores the frame on the panel, unregisters itself, packs the frame and sets up focus traversal.
 */
package app.ui;

import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JFrame;

final class FrameHierarchyListener implements HierarchyListener {
    private OrderTicketPanel owner;
    FrameHierarchyListener(OrderTicketPanel owner) { this.owner = owner; }
    
    @Override
    public final void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) > 0) {
            final Container parentFrame = WindowUtils.getTopLevelParent(owner);
            if (parentFrame instanceof JFrame) {
                owner.frame = (JFrame) parentFrame;
                // Removed before packing, so this setup runs once.
                owner.removeHierarchyListener(this);
                
                owner.frame.pack();
                owner.setupFocusTraversal();
            }
        }
    }
}
