/*
 * Reacts when the panel is put under a new parent. Once its top-level ancestor is a JFrame other
 * than the one remembered, it adopts that frame, carries the title between frame and settings,
 * restores bounds, and installs the panel's menu bar and close handling.
 */
package app.ui;

import java.awt.Container;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Hooks the panel up to its parent frame (title, close handling, menu bar) after the component
 * was added to a container
 */
final class OrderBookFrameListener implements HierarchyListener {
    final OrderBookPanel3 owner;

    OrderBookFrameListener(OrderBookPanel3 owner) {
        this.owner = owner;
    }

    @Override
    public final void hierarchyChanged(HierarchyEvent e) {
		if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) > 0L) {
			Container top = WindowUtils.getTopLevelParent(owner);
			if (owner.window == null || top != owner.window) {
				if (top instanceof JFrame) {
					owner.window = top;
					JFrame frame = (JFrame) owner.window;
					if (owner.individualSettings.getTitle() == null) {
						owner.individualSettings.setTitle(frame.getTitle());
					}

					owner.setWindowTitle(owner.individualSettings.getTitle());
					owner.restoreBounds(frame);
					// With DO_NOTHING_ON_CLOSE the frame does not close itself; only the window
					// listener added next reacts to a close request.
					frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
					frame.addWindowListener(new OrderBookWindowListener(this));
					frame.setJMenuBar(owner.menuBar);
				}
			}
		}
	}
}
